/*
 * Robolectric tests of the stream player screen, built on PlayerTestBase's start, url, play,
 * settle and agents. They check that each URL type becomes exactly one prepared source of the
 * matching kind. They also check that a user-agent extra reaches the requests with a default
 * string otherwise, and that a 404 uses up all retries. The last test covers how playWhenReady
 * follows pause, stop, resume and restart, and how picture-in-picture keeps playback going.
 */
package com.dallalor.videoplayer.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Build;

import java.net.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest extends PlayerTestBase {

    @Test
    public void titleAndOnePreparedSourceOfTheUrlType() throws Exception {
        // A one-shot RTSP server on a free loopback port, which answers the first request with a
        // bare 200 OK and then closes.
        ServerSocket rtsp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket socket = rtsp.accept()) {
                socket.getInputStream().read(new byte[99]);
                socket.getOutputStream().write("RTSP/1.0 200 OK\r\n\r\n".getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        // The URL picks the source type: .mpd gives DASH, .ism/Manifest Smooth Streaming, .m3u8
        // HLS, an rtsp scheme RTSP, and anything else progressive. The two arrays pair each URL
        // with the expected source class.
        String[] urls = {url("/a.mpd"), url("/a.ism/Manifest"), url("/a.m3u8"), "rtsp://127.0.0.1:" + rtsp.getLocalPort(), url("/a.mp4")};
        String[] types = {"DashSource", "SmoothSource", "HlsSource", "RtspSource", "ProgressiveSource"};
        for (int i = 0; i < 5; i++) {
            var activity = start(urls[i], null, false).get();
            assertEquals("Clip", activity.titleView.getText().toString());
            assertEquals(1, activity.player.mediaSourceHolderSnapshots.size());
            assertEquals(types[i], activity.player.mediaSourceHolderSnapshots.get(0).mediaSource.source.getClass().getSimpleName());
            assertTrue(activity.player.getPlayWhenReady());
            // settle lets each source reach state 3, READY, before the next URL is tried.
            settle(activity);
            assertEquals(3, activity.player.getPlaybackState());
        }
        rtsp.close();
    }

    @Test
    public void readyWithTheUserAgentAnd404IsAPlayerError() throws Exception {
        var activity = start(url("/v.mp4"), "TestAgent/2", false).get();
        settle(activity);
        assertEquals(3, activity.player.getPlaybackState());
        // The first request carries the extra's agent; a screen started through play without the
        // extra sends a default agent built from the Android release.
        assertEquals("TestAgent/2", agents.get(0));
        settle(play("/w.mp4"));
        assertEquals("ExoPlayerDemo/1.0 (Linux;Android " + Build.VERSION.RELEASE + ") AndroidXMedia3/1.6.0", agents.get(1));

        var failing = play("/missing.mp4");
        settle(failing);
        // Three player errors each prepare the source again; the fourth ends in state 1, IDLE,
        // with no further prepare.
        assertEquals(3, failing.retryCount); // a retry per player error
        assertEquals(1, failing.player.getPlaybackState());
    }

    @Test
    public void pauseStopResumeRestartDestroy() throws Exception {
        var controller = start(url("/v.mp4"), null, false);
        var activity = controller.get();
        // Pause and stop clear playWhenReady, and resume and restart set it again, in any mix of
        // these calls.
        assertFalse(controller.pause().get().player.getPlayWhenReady());
        assertTrue(controller.resume().get().player.getPlayWhenReady());
        assertFalse(controller.pause().stop().get().player.getPlayWhenReady());
        assertTrue(controller.restart().get().player.getPlayWhenReady());
        controller.resume().pause().stop().restart().resume();
        // Leaving while playing enters picture-in-picture, which keeps playing until it closes.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        settle(activity);
        // With the picture-in-picture feature on, leaving while playing keeps playWhenReady
        // through pause, and only stop clears it.
        assertTrue(controller.userLeaving().pause().get().player.getPlayWhenReady());
        assertFalse(controller.stop().get().player.getPlayWhenReady());
        controller.destroy();
        // Destroy releases the player and ends its internal playback thread.
        assertTrue(activity.player.released);
        assertFalse(activity.player.internalPlayer.handler.handler.getLooper().getThread().isAlive());
    }
}
