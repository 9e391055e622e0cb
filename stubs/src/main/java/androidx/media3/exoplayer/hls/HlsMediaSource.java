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
        public final DataSourceProvider a;
        public HlsExtractorFactory b;
        public Object c;
        public final PlaylistParserFactory d = new PlaylistParserFactory();
        public final LoaderFactory f = new LoaderFactory();
        public final DrmProvider g = new DrmProvider(0);
        public final Clock h = new Clock(0);
        public boolean i;
        public int j = 1;
        public long k = Long.MIN_VALUE + 1;

        public Factory(FormatHolder dataSourceFactory) {
            a = new DataSourceProvider(dataSourceFactory);
        }
    }
}
