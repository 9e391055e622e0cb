// Stand-in for the media engine's codec list interface.
package commands;

import android.media.MediaCodecInfo;

public interface DataSource {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean hasRequiredFeature(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean hasExplicitSecureDecoders();
}
