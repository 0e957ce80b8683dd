/*
 * Drives the player page the way a script would. open registers a create listener so that every
 * shadow MediaPlayer lands in players, registers an event listener, and then opens the page with
 * the given options. Tests then tap, drag, press back, advance looper time or move the activity
 * through its lifecycle. They check views found by resource id name, the requested orientation,
 * the shadow player's state and volume, and the last reply. The page's progress timer runs on its
 * own thread, so heartbeat waits in real time before draining the main looper. ModuleTest reuses
 * open, last and players.
 */
package com.dorrobex.neteasyVideoPlayer;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** The player page, opened through the module. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {
    final ExampleHost host = new ExampleHost();
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    PlayerActivity open(String params) throws Exception {
        // The create listener is registered before open, so the page's first player is captured as
        // players.get(0).
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Registers first so that later events have a context to reply through.
        host.run("addEventListener {}");
        host.run("open " + params);
        return host.player.get();
    }

    String last() {
        // Throws on an empty reply list; callers run it only after a reply is expected.
        return host.replies.get(host.replies.size() - 1);
    }

    String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    boolean shown(String id) {
        return host.view(id).getVisibility() == View.VISIBLE;
    }

    /** The page's progress timer runs on a thread of its own, every 200 ms of real time. */
    void heartbeat() throws Exception {
        // 500 ms spans at least two 200 ms ticks. The looper is then idled so that the updates the
        // timer posted run on the main thread.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
    }

    void drag(String id, float x, float fromY, float toY) {
        View view = host.view(id);
        ExampleHost.touch(view, MotionEvent.ACTION_DOWN, x, fromY);
        // A single move from fromY to toY, so a drag from 200 to 150 is one 50 px step up.
        ExampleHost.touch(view, MotionEvent.ACTION_MOVE, x, toY);
        ExampleHost.touch(view, MotionEvent.ACTION_UP, x, toY);
    }

    @Test
    public void headerShowsTheStyledTitleAndBackLeavesLandscapeThenCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the page can register an orientation listener; the next
        // assertions check it is registered and later removed.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        PlayerActivity page = open("{\"title\":\"Clip\",\"styles\":{\"head\":{\"title\":{\"color\":\"#f00\"}}}}");
        assertEquals("Clip", text("titleText"));
        assertEquals(Color.RED, ((TextView) host.view("titleText")).getCurrentTextColor());
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        host.run("tap fullScreenBtn");
        // In landscape, the first back tap only returns to portrait; the second one closes the
        // page.
        host.run("tap backImage");
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, page.getRequestedOrientation());
        assertFalse(page.isFinishing());
        host.run("tap backImage");
        assertTrue(page.isFinishing());
        assertEquals("addEventListener -> {\"eventType\":\"back\"}", last());
        // END shows that the shadow player was released when the page closed.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        shadowOf(getMainLooper()).idle();
        Thread.sleep(500);
        // After a real-time wait longer than the timer period, no message with what 2 is queued on
        // the page's handler.
        assertFalse(((Handler) field(page, "mHandler")).hasMessages(2));
    }

    @Test
    public void playButtonTogglesPlaybackAndItsImage() throws Exception {
        PlayerActivity page = open("{}");
        ImageView play = (ImageView) host.view("playBtn");
        host.run("tap playBtn");
        assertFalse(PlayerActivity.isPlaying());
        // After the tap, the play button is expected to show the pause drawable, and the playing
        // drawable again after the second tap.
        assertTrue(((BitmapDrawable) play.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeResource(page.getResources(), R.drawable.neteasy_player_pause)));
        host.run("tap playBtn");
        assertTrue(PlayerActivity.isPlaying());
        assertTrue(((BitmapDrawable) play.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeResource(page.getResources(), R.drawable.neteasy_player_play)));
    }

    @Test
    public void progressFollowsPlaybackAndADragSeeks() throws Exception {
        open("{}");
        // CLIP_MS is 60000, which formats as 00:01:00.
        assertEquals("00:01:00", text("totalTimeText"));
        host.run("wait 30000");
        // The current-time label updates only on a timer tick, so waiting on the looper alone is
        // not enough.
        heartbeat();
        assertEquals("00:00:30", text("currentTimeText"));
        SeekBar bar = (SeekBar) host.view("seekBar");
        // 30000 of 60000 ms is 0.5, within 0.01.
        assertEquals(0.5f, (float) field(bar, "mProgress"), 0.01f);
        // No slider bitmap is set, so the radius is a quarter of the height, as in
        // SeekBar.sliderRadius.
        float radius = bar.getHeight() / 4f;
        // One radius plus a quarter of the track maps to progress 0.25, and 0.25 * 60000 = 15000
        // ms.
        float quarter = radius + (bar.getWidth() - 2 * radius) / 4;
        ExampleHost.touch(bar, MotionEvent.ACTION_DOWN, quarter, 0);
        ExampleHost.touch(bar, MotionEvent.ACTION_UP, quarter, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(ExampleHost.CLIP_MS / 4, players.get(0).getCurrentPositionRaw());
    }

    @Test
    public void voiceButtonMutesAndUnmutes() throws Exception {
        // Two drawable files serve as the voice images; the button is expected to start on the
        // unmuted image.
        String muted = "src/main/res/drawable/neteasy_player_pause.png";
        String unmuted = "src/main/res/drawable/neteasy_player_play.png";
        open("{\"styles\":{\"foot\":{\"voiceBtn\":{\"muteImg\":\"" + muted + "\",\"disMuteImg\":\"" + unmuted + "\"}}}}");
        ImageView voice = (ImageView) host.view("volumBtn");
        assertTrue(((BitmapDrawable) voice.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(unmuted)));
        host.run("tap volumBtn");
        // Muting sets the left volume to 0, and unmuting restores it to 1.
        assertEquals(0f, players.get(0).getLeftVolume(), 0f);
        assertTrue(((BitmapDrawable) voice.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(muted)));
        host.run("tap volumBtn");
        assertEquals(1f, players.get(0).getLeftVolume(), 0f);
    }

    @Test
    public void fullscreenButtonSwitchesToLandscapeAndBack() throws Exception {
        // voiceBtn visible false is expected to hide the volume button only in landscape; portrait
        // still shows it.
        PlayerActivity page = open("{\"styles\":{\"foot\":{\"voiceBtn\":{\"visible\":false}}},"
                + "\"shareConfig\":{\"shareBtn\":{\"iconPath\":\"fs://share.png\"}}}");
        host.run("tap fullScreenBtn");
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        // The definition text and the share button are expected only in landscape.
        assertTrue(shown("definationText") && shown("shareBtn") && !shown("volumBtn"));
        host.run("tap fullScreenBtn");
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, page.getRequestedOrientation());
        assertTrue(!shown("definationText") && !shown("shareBtn") && shown("volumBtn"));
    }

    @Test
    public void pickingADefinitionShowsTheSwitchUntilTheNextPrepare() throws Exception {
        open("{\"definition\":[\"SD\",\"HD\"]}");
        host.run("tap fullScreenBtn");
        host.run("tap definationText");
        // A tap on the video while the selector is open hides the selector and shows the header.
        host.run("tap video_view");
        assertTrue(!shown("definitionSelector") && shown("headerLayout"));
        host.run("tap definationText");
        ViewGroup selector = (ViewGroup) host.view("definitionSelector");
        // Child 1 is the second definition given, so the label becomes HD and the switch text
        // shows in-progress.
        selector.getChildAt(1).performClick();
        assertEquals("HD", text("definationText"));
        assertEquals("切换中...", text("switchText"));
        assertEquals("addEventListener -> {\"definition\":\"HD\"}", last());
        host.run("switchContentUrl {\"aUrl\":\"hd.mp4\"}");
        // The prepare after switchContentUrl changes the text to done. After 1000 ms of looper
        // time the switch layout is hidden.
        assertEquals("切换完成", text("switchText"));
        host.run("wait 1000");
        assertFalse(shown("switchLayout"));
    }

    @Test
    public void shareGridShowsTheItemsAndATapRepliesShare() throws Exception {
        open("{\"shareConfig\":{\"shareBtn\":{\"iconPath\":\"fs://share.png\"},"
                + "\"shareItems\":[{\"text\":\"A\"},{\"text\":\"B\"}]}}");
        host.run("tap fullScreenBtn");
        host.run("tap shareBtn");
        GridView grid = (GridView) host.view("shareGrid");
        assertEquals(2, grid.getChildCount());
        // Child 1 of a cell is its TextView, because ShareGridAdpter adds the icon before the
        // text.
        assertEquals("B", ((TextView) ((ViewGroup) grid.getChildAt(1)).getChildAt(1)).getText().toString());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Clicking position 1 replies shareId 1 through open's context, and the share panel
        // closes.
        assertEquals("open -> {\"eventType\":\"share\",\"shareId\":1}", last());
        assertFalse(shown("sharePanel"));
    }

    @Test
    public void touchTogglesTheBarsAndVerticalDragsStepVolumeAndBrightness() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // On BrightnessUtil's scale 127 reads as 127 * 100 / 255 = 49, and a 50 px upward move on
        // the left is expected to show 54%.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music volume starts at 5, and a 50 px upward drag at three quarters of the width is
        // expected to raise it one step to 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        open("{}");
        host.run("tap video_view");
        assertFalse(shown("headerLayout") || shown("footerLayout"));
        host.run("tap video_view");
        assertTrue(shown("headerLayout") && shown("footerLayout"));

        View video = host.view("video_view");
        drag("video_view", video.getWidth() * 0.75f, 200, 150);
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        ExampleHost.touch(video, MotionEvent.ACTION_DOWN, 10, 200);
        ExampleHost.touch(video, MotionEvent.ACTION_MOVE, 10, 150);
        assertEquals("54%", text("lightTxt"));
        // The brightness overlay shows during the move and hides on the release.
        assertTrue(shown("adjustBrightLayout"));
        ExampleHost.touch(video, MotionEvent.ACTION_UP, 10, 150);
        assertFalse(shown("adjustBrightLayout"));
    }

    @Test
    public void bufferingSpinnerShowsOn701AndHidesOn702() throws Exception {
        // Buffering start (701) at 1000 ms and buffering end (702) at 2000 ms; the waits of 1500
        // and 2500 ms fall on either side of the end.
        host.media.scheduleInfoAtOffset(1000, 701, 0);
        host.media.scheduleInfoAtOffset(2000, 702, 0);
        open("{}");
        host.run("wait 1500");
        assertTrue(shown("bufferingProgressBar"));
        host.run("wait 1000");
        assertFalse(shown("bufferingProgressBar"));
    }

    @Test
    public void autoRotateFollowsTheOrientationSensor() throws Exception {
        PlayerActivity page = open("{\"autoRotate\":true}");
        android.view.OrientationEventListener sensor =
                (android.view.OrientationEventListener) field(page, "mOrientationListener");
        // 90 degrees turns the page to landscape and selects the fullscreen button; 180 degrees
        // returns it to portrait and clears the selection.
        sensor.onOrientationChanged(90);
        assertEquals(SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        assertTrue(host.view("fullScreenBtn").isSelected());
        sensor.onOrientationChanged(180);
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, page.getRequestedOrientation());
        assertFalse(host.view("fullScreenBtn").isSelected());
    }

    @Test
    public void backKeyLeavesLandscapeThenReleasesAndCloses() throws Exception {
        PlayerActivity page = open("{}");
        host.run("tap fullScreenBtn");
        // The back key follows the same two steps as the back image: portrait first, then release
        // and close.
        host.run("back");
        assertEquals(SCREEN_ORIENTATION_SENSOR_PORTRAIT, page.getRequestedOrientation());
        assertFalse(page.isFinishing());
        host.run("back");
        assertTrue(page.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void leavingThePagePausesAndComingBackResumes() throws Exception {
        open("{}");
        // Pausing and resuming the activity lifecycle; pause-in-background is on by default here.
        host.player.pause();
        assertFalse(PlayerActivity.isPlaying());
        host.player.resume();
        assertTrue(PlayerActivity.isPlaying());
    }

    @Test
    public void theEndShowsThePauseImageAndRepliesComplete() throws Exception {
        open("{}");
        // 61000 ms exceeds CLIP_MS, so the clip completes. The play button is then expected to be
        // unselected, with complete as the last reply.
        host.run("wait 61000");
        assertFalse(host.view("playBtn").isSelected());
        assertEquals("addEventListener -> {\"eventType\":\"complete\"}", last());
        host.player.pause();
        host.player.resume();
        // After completion, resuming the activity does not restart playback.
        assertFalse(PlayerActivity.isPlaying());
    }

    @Test
    public void aPlayerErrorRepliesError() throws Exception {
        // Schedules MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO at 1000 ms. contains is used
        // because other replies may come after the error.
        host.media.scheduleErrorAtOffset(1000, 1, -1004);
        open("{}");
        host.run("wait 1500");
        assertTrue(host.replies.contains("addEventListener -> {\"eventType\":\"error\"}"));
    }
}
