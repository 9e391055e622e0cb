// Stand-in for media3's ProgressiveMediaSource: it opens the file (nothing is extracted).
package source;

import datasource.FormatHolder;
import drm.DrmSessionManager;
import function.Supplier;
import media.MediaItem;
import policy.Clock;

public class ProgressiveSource extends MediaSource {

    public ProgressiveSource(MediaItem mediaItem, FormatHolder dataSourceFactory, Supplier extractorsSupplier,
            DrmSessionManager drmSessionManager, Clock loadErrorPolicy) {
        super(mediaItem, dataSourceFactory);
    }
}
