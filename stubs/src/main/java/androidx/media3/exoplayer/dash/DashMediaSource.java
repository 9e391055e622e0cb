// Stand-in for media3's DashMediaSource: its Factory's defaults, as the activity reads them.
package androidx.media3.exoplayer.dash;

import chunk.DashChunkSourceFactory;
import datasource.FormatHolder;
import drm.DrmProvider;
import loader.LoaderFactory;
import policy.Clock;

public final class DashMediaSource {

    public static final class Factory {
        public final DrmProvider drmProvider = new DrmProvider(0);
        public final LoaderFactory loaderFactory = new LoaderFactory();
        public final Clock loadErrorPolicy = new Clock(0);
        public final long liveOffsetMs = Long.MIN_VALUE + 1;
        public final long fallbackLiveOffsetMs = 30000;

        /**
         * Drops both arguments, whereas media3's Factory keeps them for the sources it creates.
         */
        public Factory(DashChunkSourceFactory chunkSourceFactory, FormatHolder manifestDataSourceFactory) {
        }
    }
}
