// Stand-in for media3's supplier and listener-event lambdas: kinds 17/18 hold the player builder's
// track selector / media source factory, kind 21 tells a listener the audio attributes.
package helper;

import media.AudioAttributes;
import player.BasePlayer;
import util.ListenerSet;

public class Resource implements ListenerSet.Event {

    public final Object value;

    public Resource(Object value, int kind) {
        this.value = value;
    }

    @Override
    public void invoke(BasePlayer.Listener listener) {
        // The kind is dropped, so invoking any Resource reports its value as audio attributes.
        listener.onAudioAttributesChanged((AudioAttributes) value);
    }
}
