// Stand-in for media3's MediaItem.LocalConfiguration.
package media;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class LocalConfiguration {

    public final Uri uri;
    public final List streamKeys = Collections.emptyList();

    public LocalConfiguration(Uri uri) {
        this.uri = uri;
    }
}
