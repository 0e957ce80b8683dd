package com.dorrobex.neteasyVideoPlayer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: does the host app engine's part for this module, under Robolectric. It makes the
 * page (an Activity), a UZWebView on it and the module, tells MediaPlayer that every clip lasts
 * CLIP_MS, and runs the calls file that -Dcalls names, a line each:
 * <pre>
 *   NAME {json}   calls jsmethod_NAME; each reply prints as "NAME -> {reply}"
 *   wait MS       lets that much play time pass
 *   tap VIEW_ID   a tap on that view of the player page
 *   back          the system back key
 * </pre>
 * When open starts the player page, the host launches it, and destroys it once it finishes. The
 * tests drive the module the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    public static final int CLIP_MS = 60000;

    public final List<String> replies = new ArrayList<>();
    public final ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0);
    public ActivityController<PlayerActivity> player;
    private Activity page;
    private NEVideoPlayer module;
    private boolean echo;

    @Test
    public void runCalls() throws Exception {
        echo = true;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (!line.isBlank() && !line.startsWith("#")) run(line);
        }
    }

    public void run(String line) throws Exception {
        if (page == null) {
            ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> media);
            page = Robolectric.buildActivity(Activity.class).setup().get();
            module = new NEVideoPlayer(new UZWebView(page));
        }
        String[] words = line.trim().split("\\s+", 2);
        switch (words[0]) {
            case "wait":
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                break;
            case "tap":
                View view = view(words[1]);
                touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
                touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
                break;
            case "back":
                player.get().onBackPressed();
                break;
            default:
                call(words[0], words.length > 1 ? words[1] : "{}");
        }
        shadowOf(getMainLooper()).idle();
        if (player != null && player.get().isFinishing() && !player.get().isDestroyed()) {
            player.pause().stop().destroy();
        }
    }

    private void call(final String name, String params) throws Exception {
        UZModuleContext context = new UZModuleContext(new JSONObject(params), (JSONObject ret) -> {
            replies.add(name + " -> " + ret);
            if (echo) System.out.println(name + " -> " + ret);
        });
        NEVideoPlayer.class.getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, context);
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started != null) player = Robolectric.buildActivity(PlayerActivity.class, started).setup();
    }

    public View view(String idName) {
        return player.get().findViewById(UZResourcesIDFinder.getResIdID(idName));
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
