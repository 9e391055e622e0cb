// Stand-in for media3's DashMediaSource: it opens the manifest (no segments are loaded).
package dash;

import chunk.DashChunkSourceFactory;
import datasource.FormatHolder;
import drm.DrmSessionManager;
import loader.LoaderFactory;
import media.MediaItem;
import policy.Clock;
import source.MediaSource;
import upstream.MapBuilder;

public class DashSource extends MediaSource {

    /**
     * Only item and data source are kept; media3 uses the rest.
     */
    public DashSource(MediaItem mediaItem, FormatHolder manifestDataSourceFactory, MapBuilder parser,
            DashChunkSourceFactory chunkSourceFactory, LoaderFactory loaderFactory, DrmSessionManager drmSessionManager,
            Clock loadErrorPolicy, long liveOffsetMs, long fallbackLiveOffsetMs) {
        super(mediaItem, manifestDataSourceFactory);
    }
}
