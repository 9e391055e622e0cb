// Stand-in for media3's MaskingMediaSource: the playlist's wrapper around a source.
package source;

public class MaskingSource {

    public final MediaSource source;

    public MaskingSource(MediaSource source) {
        this.source = source;
    }
}
