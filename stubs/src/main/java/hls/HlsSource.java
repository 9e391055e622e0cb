// Stand-in for media3's HlsMediaSource: it opens the playlist (no segments are loaded).
package hls;

import drm.DrmSessionManager;
import loader.LoaderFactory;
import media.MediaItem;
import playlist.PlaylistTracker;
import policy.Clock;
import provider.DataSourceProvider;
import source.MediaSource;

public class HlsSource extends MediaSource {

    public HlsSource(MediaItem mediaItem, DataSourceProvider dataSourceProvider, HlsExtractorFactory extractorFactory,
            LoaderFactory loaderFactory, DrmSessionManager drmSessionManager, Clock loadErrorPolicy,
            PlaylistTracker playlistTracker, long elapsedRealtimeOffsetMs, boolean allowChunklessPreparation,
            int metadataType) {
        // Only the data source is kept; the tracker, extractor factory and other arguments are
        // dropped.
        super(mediaItem, dataSourceProvider.dataSource);
    }
}
