// Stand-in for media3's DefaultHlsPlaylistTracker (playlists are not tracked here).
package playlist;

import policy.Clock;
import provider.DataSourceProvider;

public class PlaylistTracker {

    public static final Object FACTORY = new Object();

    public PlaylistTracker(DataSourceProvider dataSourceProvider, Clock loadErrorPolicy, PlaylistParserFactory parserFactory) {
    }
}
