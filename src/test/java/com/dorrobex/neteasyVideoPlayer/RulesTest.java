package com.dorrobex.neteasyVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the module calls and the player page. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * JUnit makes a new RulesTest for each test method, so every test opens its page on a fresh
     * helper.
     */
    private final PlayerPageTest page = new PlayerPageTest();

    private static Config config(String params) throws Exception {
        // The callback ignores replies, since these tests check only the values read into Config.
        return new Config(new UZModuleContext(new JSONObject(params), ret -> { }));
    }

    @Test
    public void configKeepsDefaultsUsesFallbacksAndResolvesFsPaths() throws Exception {
        // Only a path is given, so every other field keeps its default, and an http path passes
        // through unchanged.
        Config none = config("{\"path\":\"http://host/a.mp4\"}");
        assertEquals("rgba(161,161,161,0.5)", none.headBg);
        assertEquals(UZUtility.dipToPix(44), none.footHeight);
        assertTrue(none.autoPlay && !none.autoRotate && none.definitions.isEmpty());
        assertNull(none.shareBtnIconPath);
        assertEquals("http://host/a.mp4", none.path);

        // Style objects that are present but empty give other values than absent ones: the foot
        // height becomes 40 dp instead of 44.
        Config given = config("{\"path\":\"fs://a.mp4\",\"styles\":{\"head\":{},\"foot\":{\"currentTimeLabel\":{},\"totalTimeLabel\":{}}},"
                + "\"shareConfig\":{\"shareItems\":[{\"iconPath\":\"fs://i.png\",\"text\":\"A\"}]}}");
        assertEquals(new File(".", "a.mp4").getPath(), given.path);
        assertEquals(UZUtility.dipToPix(40), given.footHeight);
        assertTrue(given.currentTimeLabelTextSize == 14 && given.totalTimeLabelTextSize == 14);
        assertEquals("#fff", given.headTitleColor);
        assertEquals(new File(".", "i.png").getPath(), given.shareItems.get(0).icon);
    }

    @Test
    public void timeLabelsPadAndCap() {
        // Negative seconds clamp to zero, and 100 hours, which needs more than two hour digits, is
        // held at 99:59:59.
        assertEquals("00:00:00", PlayerActivity.time2Str(-5));
        assertEquals("00:59:59", PlayerActivity.time2Str(3599));
        assertEquals("01:00:00", PlayerActivity.time2Str(3600));
        assertEquals("99:59:59", PlayerActivity.time2Str(99 * 3600 + 3599));
        assertEquals("99:59:59", PlayerActivity.time2Str(100 * 3600));
        assertEquals("09", PlayerActivity.unitFormat(9));
        assertEquals("-1", PlayerActivity.unitFormat(-1));
    }

    @Test
    public void onlyATapWithinTenDpTogglesTheBars() throws Exception {
        page.open("{}");
        View video = page.host.view("video_view");
        ExampleHost.touch(video, MotionEvent.ACTION_DOWN, 200, 100);
        // A 10 dp move between down and up is not a tap, so the bars stay shown as the page opened
        // them.
        ExampleHost.touch(video, MotionEvent.ACTION_UP, 200 + UZUtility.dipToPix(10), 100);
        assertTrue(page.shown("headerLayout"));
        ExampleHost.touch(video, MotionEvent.ACTION_DOWN, 200, 100);
        // A 9 dp move counts as a tap and hides them.
        ExampleHost.touch(video, MotionEvent.ACTION_UP, 200 + UZUtility.dipToPix(9), 100);
        assertFalse(page.shown("headerLayout"));
    }

    @Test
    public void brightnessStaysWithin0And100() throws Exception {
        PlayerActivity activity = page.open("{}");
        // Steps past either end are absorbed, so the label stops at 100% and at 0%.
        for (int i = 0; i < 25; i++) activity.increaseLight();
        activity.showBrightLayout();
        assertEquals("100%", page.text("lightTxt"));
        for (int i = 0; i < 25; i++) activity.reduceLight();
        activity.showBrightLayout();
        assertEquals("0%", page.text("lightTxt"));
        assertEquals(0f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void orientationCountsOnlyWithinTenDegreesOfAnAxis() throws Exception {
        PlayerActivity activity = page.open("{\"autoRotate\":true}");
        OrientationEventListener sensor = (OrientationEventListener) PlayerPageTest.field(activity, "mOrientationListener");
        // 45 is far from any axis, while 100, 260 and 350 lie exactly 10 degrees from 90, 270 and
        // 360. Neither these nor ORIENTATION_UNKNOWN change the page, so the full-screen button
        // stays unselected.
        for (int off : new int[] {45, 100, 260, 350, OrientationEventListener.ORIENTATION_UNKNOWN}) {
            sensor.onOrientationChanged(off);
        }
        assertFalse(page.host.view("fullScreenBtn").isSelected());
        // 261 is 9 degrees from 270 and turns the page to landscape; 351, 9 degrees from 360,
        // turns it back to portrait.
        sensor.onOrientationChanged(261);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        sensor.onOrientationChanged(351);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void withoutAutoPlayNothingLoadsOrSeeksUntilThePlayTap() throws Exception {
        page.open("{\"autoPlay\":false}");
        SeekBar bar = (SeekBar) page.host.view("seekBar");
        // Before the play tap the seek bar refuses touches, no player is created and the page gets
        // no reply.
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0)));
        assertTrue(page.players.isEmpty() && page.host.replies.isEmpty());
        page.host.run("tap playBtn");
        // The tap reports the play event first and only then the ready reply to open.
        assertEquals(List.of("addEventListener -> {\"eventType\":\"play\"}", "open -> {\"eventType\":\"ready\"}"),
                page.host.replies);
        assertTrue(PlayerActivity.isPlaying());
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0)));
    }
}
