/*
 * Each test gets its own HttpServer on a free loopback port. url() builds addresses on that port,
 * and start() and play() launch ExoPlayerActivity at them with fixed extras. settle() pumps the
 * player's internal thread and the main looper in turn, so results posted between them arrive
 * before a test asserts.
 */
package com.dallalor.videoplayer.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A 127.0.0.1 server (404 on "missing", "/slow" waits for gate) that records User-Agents. */
public abstract class PlayerTestBase {

    HttpServer server;
    /**
     * Copy-on-write because the server's handler threads add entries while the test thread reads
     * them.
     */
    final List<String> agents = new CopyOnWriteArrayList<>();
    final CountDownLatch gate = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            String path = exchange.getRequestURI().getPath();
            try {
                // Only /slow paths wait, for up to 9 s, until a test counts the gate down. Every
                // other path waits 0 s, and so does every path once the gate is open.
                gate.await(path.startsWith("/slow") ? 9 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // Length -1 sends headers with no body.
            exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    ActivityController<ExoPlayerActivity> start(String url, String agent, boolean isPlayer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("video_title", "Clip")
                .putExtra("video_url", url).putExtra("video_agent", agent).putExtra("is_player", isPlayer);
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
    }

    ExoPlayerActivity play(String path) {
        return start(url(path), null, false).get();
    }

    /** Lets the playback thread answer each open (and retry) and the main thread take it. */
    static void settle(ExoPlayerActivity activity) throws InterruptedException {
        // Each round posts a marker to the playback handler and waits up to 9 s for it to run,
        // which means the earlier work there is done. Idling the main looper then delivers the
        // results. Six rounds cover chains of retries.
        for (int i = 0; i < 6; i++) {
            CountDownLatch done = new CountDownLatch(1);
            activity.player.internalPlayer.handler.post(done::countDown);
            done.await(9, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
