/*
 * Tests ExoPlayerActivity under Robolectric against PlayerTestBase's loopback server: buffering
 * and retries, the title and both back paths, picture-in-picture, brightness and volume drags, the
 * battery icon, and offline and VPN handling. Each test starts activities through play() or
 * start() and lets playback and the main looper catch up with settle() or idle() before it
 * asserts. PipShadow is installed for every activity and keeps the last PiP params so they can be
 * read back.
 */
package com.dallalor.videoplayer.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Rational;
import android.view.*;
import android.widget.*;

import com.dallalor.videoplayer.R;

import java.time.Duration;

import media.VideoSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExoPlayerScreenTest.PipShadow.class)
public class ExoPlayerScreenTest extends PlayerTestBase {

    /**
     * Records the params instead of switching modes and reports success. last is static and is not
     * cleared between tests, so a test must cause a fresh call before it reads it.
     */
    @Implements(Activity.class)
    public static class PipShadow extends ShadowActivity {
        static PictureInPictureParams last;

        @Implementation
        protected boolean enterPictureInPictureMode(PictureInPictureParams params) {
            last = params;
            return true;
        }
    }

    /**
     * Advances the main looper's clock by ms and runs every task that is due by then. idle(0) runs
     * only what is already queued.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void spinnerWhileBufferingAndRetriesBeforeAToast() throws Exception {
        var activity = play("/slow.mp4");
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        gate.countDown();
        settle(activity);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        settle(play("/missing.mp4"));
        // agents has one entry per request over both plays. The 5 therefore counts the /slow.mp4
        // requests as well as every /missing.mp4 attempt, and the toast is read only after all of
        // them.
        assertEquals(5, agents.size());
        assertEquals("Failed : Response code: 404", toast());
    }

    @Test
    public void titleFollowsControllerResizeCyclesAndBackReturns() throws Exception {
        var activity = play("/v.mp4");
        settle(activity);
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals(View.GONE, activity.titleView.getVisibility());
        activity.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals(View.VISIBLE, activity.titleView.getVisibility());
        for (String mode : new String[] {"Fill3", "Zoom4", "Fit0"}) {
            activity.findViewById(R.id.fab_screen_size).performClick();
            // Each click toasts the new mode's name and sets resizeMode, so one string checks
            // both. For example, "Fill" + 3 gives "Fill3". The expected cycle is Fill, Zoom, Fit.
            assertEquals(mode, toast() + activity.playerView.resizeMode);
        }
        // play() passes is_player false, so back only finishes. The is_player true activity below
        // is closed through fab_back instead, which also starts MainActivity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        var player = start(url("/v.mp4"), null, true).get();
        player.findViewById(R.id.fab_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void pipFollowsTheFeatureAndClampsTheRatio() throws Exception {
        var without = play("/v.mp4");
        assertEquals(View.GONE, without.findViewById(R.id.exo_pip).getVisibility());
        without.enterPipMode();
        assertEquals("PiP mode is not supported or player is not ready.", toast());

        shadowOf(without.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        var controller = start(url("/v.mp4"), null, false);
        var activity = controller.get();
        var pip = activity.findViewById(R.id.exo_pip);
        assertEquals(View.VISIBLE, pip.getVisibility());
        activity.player.videoFormat = new VideoSize();
        // Each row holds width, height and the expected ratio. 3840/1080 is about 3.56 and
        // 1080/3840 about 0.28; both lie past 2.39 one way or the other, so they are expected back
        // as 239/100 and 100/239.
        for (int[] size : new int[][] {{3840, 1080, 239, 100}, {1080, 3840, 100, 239}}) {
            activity.player.videoFormat.width = size[0];
            activity.player.videoFormat.height = size[1];
            pip.performClick();
            assertEquals(new Rational(size[2], size[3]), PipShadow.last.getAspectRatio());
        }
        // With no video size, leaving while playing is expected to ask for 16:9. The last click
        // gave 100/239, so this also proves userLeaving made a fresh PiP call.
        activity.player.videoFormat = null;
        settle(activity);
        controller.userLeaving(); // playing
        assertEquals(new Rational(16, 9), PipShadow.last.getAspectRatio());
    }

    /**
     * Sends DOWN at y 300, then steps + 1 MOVEs that each go dy further, then UP at the last
     * MOVE's y. For steps 3 and dy -60 the y values are 300, 240, 180, 120, 60, 60.
     */
    static void drag(View view, float x, int steps, int dy) {
        for (int i = 0; i <= steps + 2; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps + 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(0, i, action, x, 300 + Math.min(i, steps + 1) * dy, 0));
        }
    }

    @Test
    public void dragsStepBrightnessOnTheLeftAndVolumeOnTheRight() {
        var activity = play("/v.mp4");
        var view = activity.playerView;
        TextView overlay = activity.findViewById(R.id.exo_overlay_text);
        // From 28, the upward drag on the left is expected to stop at 30, shown with a leading
        // space, and the window gets full brightness 1.0.
        view.brightnessControl.brightness = 28;
        drag(view, 10, 3, -60);
        assertEquals(" 30", overlay.getText().toString());
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.ic_brightness, shadowOf(overlay.getCompoundDrawables()[0]).getCreatedFromResId());

        var audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Right-side drags are expected to clamp the music volume: from 1, two steps down stops at
        // 0, and from the maximum, a step up stays there.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        drag(view, view.getWidth() - 10, 2, 60);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        drag(view, view.getWidth() - 10, 1, -60);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The overlay is expected to hide exactly 400 ms after the last drag.
        idle(399);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(1);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void batteryLevelOfflineAndVpnWarning() throws Exception {
        var activity = play("/v.mp4");
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 100));
        idle(0);
        assertEquals(15, ((ImageView) activity.findViewById(R.id.exo_battery)).getDrawable().getLevel());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = play("/v.mp4");
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals("Failed : No internet connection", toast());

        activity.getSharedPreferences("APPLICATION_ID_app_settings", 0).edit().putBoolean("is_vpn", true).commit();
        // A running interface named like a VPN's tunnel: one end of a veth pair (needs root).
        String vpn = "ip link del tunplayer; ip link add tunplayer type veth peer name tunplayer1"
                + " && ip link set tunplayer up && ip link set tunplayer1 up";
        // The leading del clears an interface left over from an earlier run, and the ; lets the
        // chain go on if it fails. The exit code must be 0, so the host needs root and ip.
        assertEquals(0, new ProcessBuilder("sh", "-c", vpn).start().waitFor());
        try {
            activity = play("/v.mp4");
            // With is_vpn set and the interface up, the player is expected to get no media source
            // and show a dialog. Button -1 is DialogInterface.BUTTON_POSITIVE, and clicking it
            // finishes the activity.
            assertTrue(activity.player.mediaSourceHolderSnapshots.isEmpty());
            ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
            idle(0);
            assertTrue(activity.isFinishing());
        } finally {
            new ProcessBuilder("ip", "link", "del", "tunplayer").start().waitFor();
        }
    }
}
