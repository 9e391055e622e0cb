// Stand-in for media3's DefaultBandwidthMeter: it keeps its listeners (it measures nothing).
package upstream;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BandwidthMeter implements BandwidthSource {

    /** The meter's listeners. */
    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<BandwidthListenerEntry> listeners = new CopyOnWriteArrayList<>();
    }

    public final EventDispatcher eventDispatcher = new EventDispatcher();

    /**
     * Both arguments are ignored; media3 uses them for its initial bitrate estimate.
     */
    public BandwidthMeter(Context context, HashMap<Integer, Long> initialBitrates) {
    }

    @Override
    public void addEventListener(Object listener) {
        eventDispatcher.listeners.add(new BandwidthListenerEntry(listener));
    }
}
