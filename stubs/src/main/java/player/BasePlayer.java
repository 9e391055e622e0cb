// Stand-in for media3's BasePlayer and its Player.Listener.
package player;

import media.AudioAttributes;

public abstract class BasePlayer {

    /** What the player tells its listeners. */
    public interface Listener {
        void onPlaybackStateChanged(int state);

        void onPlayerError(Exception error);

        default void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        }
    }

    public abstract int getPlaybackState();

    public abstract boolean getPlayWhenReady();

    /** Ready (state 3) and asked to play. */
    public final boolean isPlaying() {
        return getPlaybackState() == 3 && getPlayWhenReady();
    }
}
