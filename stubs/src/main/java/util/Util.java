// Stand-in for media3's Util.
package util;

import android.net.Uri;
import android.os.Build;

import java.util.Locale;

public final class Util {

    public static final String DEVICE_DEBUG_INFO = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** 0 DASH (.mpd), 1 SmoothStreaming (.ism or .isml, optionally /Manifest), 2 HLS (.m3u8), 3 rtsp:, 4 other. */
    public static int inferContentType(Uri uri) {
        if ("rtsp".equalsIgnoreCase(uri.getScheme())) {
            return 3;
        }
        String path = String.valueOf(uri.getPath()).toLowerCase(Locale.ROOT);
        return path.endsWith(".mpd") ? 0 : path.matches(".*\\.isml?(/manifest)?") ? 1 : path.endsWith(".m3u8") ? 2 : 4;
    }

    public static long msToUs(long timeMs) {
        // Only the unset value passes through unchanged here, unlike media3, which also passes
        // Long.MIN_VALUE (end of source) unchanged.
        return timeMs == TIME_UNSET ? timeMs : timeMs * 1000;
    }

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET ? timeUs : timeUs / 1000;
    }
}
