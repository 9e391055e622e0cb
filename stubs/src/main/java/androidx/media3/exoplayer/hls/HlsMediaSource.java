// Stand-in for media3's HlsMediaSource: its Factory's defaults, as the activity reads them.
package androidx.media3.exoplayer.hls;

import datasource.FormatHolder;
import drm.DrmProvider;
import hls.HlsExtractorFactory;
import loader.LoaderFactory;
import playlist.PlaylistParserFactory;
import policy.Clock;
import provider.DataSourceProvider;

public final class HlsMediaSource {

    public static final class Factory {
        public final DataSourceProvider dataSourceProvider;
        /**
         * Left null here, whereas media3's Factory starts with a default extractor factory.
         */
        public HlsExtractorFactory extractorFactory;
        public Object parserFactory;
        public final PlaylistParserFactory playlistParserFactory = new PlaylistParserFactory();
        public final LoaderFactory loaderFactory = new LoaderFactory();
        public final DrmProvider drmProvider = new DrmProvider(0);
        public final Clock loadErrorPolicy = new Clock(0);
        public boolean allowChunklessPreparation;
        public int metadataType = 1;
        public long elapsedRealtimeOffsetMs = Long.MIN_VALUE + 1;

        public Factory(FormatHolder dataSourceFactory) {
            dataSourceProvider = new DataSourceProvider(dataSourceFactory);
        }
    }
}
