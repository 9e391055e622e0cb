// Stand-in for the media engine's media period: its tracks, read suppression and a pending error.
package stream;

import java.io.IOException;
import java.util.ArrayList;

public class MediaStream {
    public boolean readSuppressed;
    public final ArrayList<TrackHolder> tracks = new ArrayList<>();
    public IOException pendingError;
}
