// Stand-in for media3's RtspMediaSource: its Factory's defaults, as the activity reads them.
package androidx.media3.exoplayer.rtsp;

import javax.net.SocketFactory;

public final class RtspMediaSource {

    public static final class Factory {
        public final long timeoutMs = 8000;
        public final String userAgent = "AndroidXMedia3/1.6.0";
        public final SocketFactory socketFactory = SocketFactory.getDefault();
    }
}
