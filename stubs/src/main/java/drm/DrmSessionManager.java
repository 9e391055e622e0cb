// Stand-in for media3's DrmSessionManager (DRM_UNSUPPORTED): no DRM here.
package drm;

public class DrmSessionManager {

    public static final DrmSessionManager DUMMY = new DrmSessionManager();
}
