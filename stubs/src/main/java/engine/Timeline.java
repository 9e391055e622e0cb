// Stand-in for media3's PlaylistTimeline: one window per playlist entry.
package engine;

import java.util.ArrayList;
import java.util.List;

import source.ShuffleOrder;

public class Timeline {

    final List<Object> uids = new ArrayList<>();
    private final ShuffleOrder shuffleOrder;
    public final int windowCount;

    public Timeline(List<MediaSourceEntry> entries, ShuffleOrder shuffleOrder) {
        for (MediaSourceEntry entry : entries) {
            uids.add(entry.uid);
        }
        this.shuffleOrder = shuffleOrder;
        windowCount = uids.size();
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    /** -1 when empty, else 0, or the shuffle order's first index when shuffling. */
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        return isEmpty() ? -1 : shuffleModeEnabled ? shuffleOrder.shuffled[0] : 0;
    }
}
