// Stand-in for media3's listener event lambda (kind 5): the release-timed-out player error.
package event;

import java.util.concurrent.TimeoutException;

import player.BasePlayer;
import util.ListenerSet;

public class ListenerEvent implements ListenerSet.Event {

    public ListenerEvent(int kind) {
    }

    @Override
    public void invoke(BasePlayer.Listener listener) {
        // The timeout is handed over bare; media3 wraps an ExoTimeoutException in an
        // ExoPlaybackException.
        listener.onPlayerError(new TimeoutException("Player release timed out"));
    }
}
