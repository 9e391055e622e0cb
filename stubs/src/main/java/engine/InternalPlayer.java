// Stand-in for media3's ExoPlayerImplInternal: the playback thread. It keeps the playlist sent to it
// (17), opens the current source on prepare (0) and posts the answer to the application thread.
// Audio attributes (31) need nothing here: no audio is played.
package engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import util.HandlerWrapper;

public class InternalPlayer implements Handler.Callback {

    private final ExoPlayerImpl player;
    private final HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
    public final HandlerWrapper handler;
    private PlaylistUpdate playlist;

    InternalPlayer(ExoPlayerImpl player) {
        this.player = player;
        thread.start();
        handler = new HandlerWrapper(new Handler(thread.getLooper(), this));
    }

    /** Ends the playback thread; false when it has not ended within 500 ms. */
    public boolean release() {
        thread.quit();
        try {
            thread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return !thread.isAlive();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 17) {
            playlist = (PlaylistUpdate) message.obj;
            player.playbackInfoUpdateHandler.post(() -> player.pendingOperationAcks--);
        } else if (message.what == 0) {
            Exception error = null;
            try {
                playlist.holders.get(playlist.windowIndex).mediaSource.source.open();
            } catch (Exception e) {
                error = e;
            }
            Exception result = error;
            player.playbackInfoUpdateHandler.post(() -> player.onPrepared(result));
        }
        // Other kinds of message are taken without effect, while media3's playback thread also
        // acts on seeks, stops and other commands.
        return true;
    }
}
