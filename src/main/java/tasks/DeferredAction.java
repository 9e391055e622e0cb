/*
 * A runnable that clears the given player view's overlay text by setting its custom error message
 * to null; kind is ignored.
 */
package tasks;

import com.dallalor.videoplayer.utils.player.CustomPlayerView;

/** Kind 17: clears the player view's overlay text (posted 400 ms after the finger lifts). */
public class DeferredAction implements Runnable {

    public final CustomPlayerView view;

    public DeferredAction(CustomPlayerView view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setCustomErrorMessage(null);
    }
}
