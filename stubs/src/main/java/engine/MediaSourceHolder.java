// Stand-in for media3's MediaSourceList.MediaSourceHolder.
package engine;

import source.MaskingSource;
import source.MediaSource;

public class MediaSourceHolder {

    public final Object uid = new Object();
    public final MaskingSource mediaSource;

    /**
     * useLazyPreparation is dropped; media3 passes it on to the MaskingMediaSource that it wraps
     * the source in.
     */
    public MediaSourceHolder(MediaSource mediaSource, boolean useLazyPreparation) {
        this.mediaSource = new MaskingSource(mediaSource);
    }
}
