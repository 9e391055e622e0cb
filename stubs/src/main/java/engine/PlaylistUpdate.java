// Stand-in for media3's ExoPlayerImplInternal.MediaSourceListUpdateMessage.
package engine;

import java.util.List;

import source.ShuffleOrder;

public class PlaylistUpdate {

    final List<MediaSourceHolder> holders;
    final int windowIndex;

    /**
     * The shuffle order and start position are dropped; media3 hands both to the playback thread.
     */
    public PlaylistUpdate(List<MediaSourceHolder> holders, ShuffleOrder shuffleOrder, int windowIndex, long positionUs) {
        this.holders = holders;
        this.windowIndex = windowIndex;
    }
}
