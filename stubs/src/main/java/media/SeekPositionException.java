// Stand-in for media3's IllegalSeekPositionException.
package media;

public class SeekPositionException extends IllegalStateException {
}
