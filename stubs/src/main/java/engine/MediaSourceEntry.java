// Stand-in for media3's MediaSourceInfoHolder: the application side's entry of a playlist item.
package engine;

import source.MaskingSource;

public class MediaSourceEntry {

    public final Object uid;
    public final MaskingSource mediaSource;

    public MediaSourceEntry(Object uid, MaskingSource mediaSource) {
        this.uid = uid;
        this.mediaSource = mediaSource;
    }
}
