// Stand-in for media3's SsMediaSource: its Factory's defaults, as the activity reads them.
package androidx.media3.exoplayer.smoothstreaming;

import datasource.FormatHolder;
import drm.DrmProvider;
import hls.ChunkSourceFactory;
import loader.LoaderFactory;
import policy.Clock;

public final class SsMediaSource {

    public static final class Factory {
        public final LoaderFactory a = new LoaderFactory();
        public final DrmProvider b = new DrmProvider(0);
        public final Clock c = new Clock(0);
        public final long d = 30000;

        public Factory(ChunkSourceFactory chunkSourceFactory, FormatHolder manifestDataSourceFactory) {
        }
    }
}
