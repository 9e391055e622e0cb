// Stand-in for media3's SsMediaSource: its Factory's defaults, as the activity reads them.
package androidx.media3.exoplayer.smoothstreaming;

import datasource.FormatHolder;
import drm.DrmProvider;
import hls.ChunkSourceFactory;
import loader.LoaderFactory;
import policy.Clock;

public final class SsMediaSource {

    public static final class Factory {
        public final LoaderFactory loaderFactory = new LoaderFactory();
        public final DrmProvider drmProvider = new DrmProvider(0);
        public final Clock loadErrorPolicy = new Clock(0);
        public final long liveDelayMs = 30000;

        /**
         * Drops both arguments, whereas media3's Factory keeps them to build its sources.
         */
        public Factory(ChunkSourceFactory chunkSourceFactory, FormatHolder manifestDataSourceFactory) {
        }
    }
}
