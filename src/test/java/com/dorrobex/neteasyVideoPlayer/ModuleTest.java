package com.dorrobex.neteasyVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The module's script calls, each through the page that open starts. */
@RunWith(RobolectricTestRunner.class)
public class ModuleTest {
    /**
     * Used as a plain helper object, not run as a test here; its open records every shadow player
     * created.
     */
    private final PlayerPageTest page = new PlayerPageTest();
    private final ExampleHost host = page.host;
    private final List<ShadowMediaPlayer> players = page.players;

    @Before
    public void open() throws Exception {
        // The addEventListener call made inside open adds no reply of its own, so replies begin
        // with open's ready.
        page.open("{\"title\":\"Clip\",\"path\":\"fs://clip.mp4\"}");
    }

    private String last() {
        return page.last();
    }

    @Test
    public void openPlaysThePathAtOnceAndRepliesReady() throws Exception {
        host.run("isPlaying {}");
        // The full list is compared, so an extra reply from open or from the listener would fail
        // this test.
        assertEquals(List.of("open -> {\"eventType\":\"ready\"}", "isPlaying -> {\"state\":true}"), host.replies);
        assertEquals(DataSource.toDataSource(new File(".", "clip.mp4").getPath()), players.get(0).getDataSource());
    }

    @Test
    public void closeFinishesThePage() throws Exception {
        host.run("close {}");
        assertTrue(host.player.get().isFinishing());
        // The static position is expected to read -1 once close has finished the page.
        assertEquals(-1, PlayerActivity.getCurrentPosition());
    }

    @Test
    public void showAlertShowsTitleMessageAndDefaultButton() throws Exception {
        host.run("showAlert {\"title\":\"Note\",\"msg\":\"Hello\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Note", shadowOf(dialog).getTitle().toString());
        assertEquals("Hello", shadowOf(dialog).getMessage().toString());
        // Without a button text in the call, the positive button shows this default label.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void switchContentUrlPlaysTheNewSourceAndTakesReady() throws Exception {
        host.run("switchContentUrl {\"aUrl\":\"fs://next.mp4\"}");
        host.run("isPlaying {}");
        assertEquals(DataSource.toDataSource(new File(".", "next.mp4").getPath()), players.get(0).getDataSource());
        // The second ready answers switchContentUrl rather than open, through that call's own
        // context.
        assertEquals(List.of("open -> {\"eventType\":\"ready\"}", "switchContentUrl -> {\"eventType\":\"ready\"}",
                "isPlaying -> {\"state\":true}"), host.replies);
    }

    @Test
    public void isPlayingIsFalseOncePaused() throws Exception {
        // open plays at once, so a single tap pauses.
        host.run("tap playBtn");
        host.run("isPlaying {}");
        assertEquals("isPlaying -> {\"state\":false}", last());
    }

    @Test
    public void setPauseInBackgroundDecidesWhetherLeavingPauses() throws Exception {
        // With status false, pausing the activity keeps playback going. The second half turns it
        // back on and expects a pause.
        host.run("setPauseInBackground {\"status\":false}");
        host.player.pause();
        host.run("isPlaying {}");
        assertEquals("isPlaying -> {\"state\":true}", last());
        host.player.resume();
        host.run("setPauseInBackground {\"status\":true}");
        host.player.pause();
        host.run("isPlaying {}");
        assertEquals("isPlaying -> {\"state\":false}", last());
    }

    @Test
    public void setHardwareDecoderReachesTheVideoView() throws Exception {
        host.run("setHardwareDecoder {\"status\":true}");
        // Reads the private field of the page's video view by reflection, because NEVideoView
        // exposes no getter for it.
        assertEquals(true, PlayerPageTest.field(host.view("video_view"), "mHardwareDecoder"));
    }

    @Test
    public void setVolumeSetsThePlayersVolume() throws Exception {
        host.run("setVolume {\"volume\":0.5}");
        // Only the left channel is checked; 0.5 is expected to arrive unchanged.
        assertEquals(0.5f, players.get(0).getLeftVolume(), 0f);
    }

    @Test
    public void eventListenerRepliesThroughItsContext() throws Exception {
        host.run("tap playBtn");
        host.run("tap playBtn");
        // The tap that pauses replies pause and the next tap replies play, both through the
        // listener's context.
        assertEquals(List.of("open -> {\"eventType\":\"ready\"}", "addEventListener -> {\"eventType\":\"pause\"}",
                "addEventListener -> {\"eventType\":\"play\"}"), host.replies);
    }

    @Test
    public void seekToSeeksToThoseSeconds() throws Exception {
        host.run("seekTo {\"seconds\":30}");
        // 30 seconds become a 30000 ms seek on the shadow player.
        assertEquals(30000, players.get(0).getCurrentPositionRaw());
    }

    @Test
    public void currentPlaybackTimeIsTheWholeSecondsPlayed() throws Exception {
        host.run("wait 5500");
        host.run("currentPlaybackTime {}");
        // 5500 ms played reports 5, so the fraction of a second is dropped.
        assertEquals("currentPlaybackTime -> {\"duration\":5}", last());
    }

    @Test
    public void lossFunctionIsHalfTheSquaredDifference() {
        // The module is built on a web view with no page. (7 - 4)^2 / 2 = 9 / 2 = 4.5.
        assertEquals(4.5, new NEVideoPlayer(new UZWebView(null)).lossFunction(7, 4), 0);
    }
}
