// Stand-in for media3's MediaSource: nothing is loaded or decoded; open() checks that it answers.
package source;

import java.io.IOException;
import java.io.InputStream;

import datasource.FormatHolder;
import media.MediaItem;

public class MediaSource {

    public final MediaItem mediaItem;
    private final FormatHolder dataSource;

    public MediaSource(MediaItem mediaItem, FormatHolder dataSource) {
        this.mediaItem = mediaItem;
        this.dataSource = dataSource;
    }

    /** Opens the item's URI and reads its first byte; throws when it cannot. */
    public void open() throws IOException {
        try (InputStream in = dataSource.open(mediaItem.localConfiguration.uri)) {
            in.read();
        }
    }
}
