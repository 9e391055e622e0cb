// Stand-in for media3's SsMediaSource: it opens the manifest (no fragments are loaded).
package smooth;

import datasource.FormatHolder;
import drm.DrmSessionManager;
import hls.ChunkSourceFactory;
import loader.LoaderFactory;
import media.MediaItem;
import policy.Clock;
import source.MediaSource;
import upstream.MapBuilder;

public class SmoothSource extends MediaSource {

    public SmoothSource(MediaItem mediaItem, FormatHolder manifestDataSourceFactory, MapBuilder parser,
            ChunkSourceFactory chunkSourceFactory, LoaderFactory loaderFactory, DrmSessionManager drmSessionManager,
            Clock loadErrorPolicy, long liveDelayMs) {
        // Only the manifest data source is kept; the parser, chunk source factory and other
        // arguments are dropped.
        super(mediaItem, manifestDataSourceFactory);
    }
}
