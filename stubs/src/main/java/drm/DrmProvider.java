// Stand-in for media3's DRM session manager provider: no DRM here.
package drm;

import media.MediaItem;

public class DrmProvider {

    public DrmProvider(int kind) {
    }

    public DrmSessionManager get(MediaItem mediaItem) {
        return DrmSessionManager.DUMMY;
    }
}
