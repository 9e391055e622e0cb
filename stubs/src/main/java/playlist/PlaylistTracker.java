// Stand-in for media3's DefaultHlsPlaylistTracker (playlists are not tracked here).
package playlist;

import policy.Clock;
import provider.DataSourceProvider;

public class PlaylistTracker {

    public PlaylistTracker(DataSourceProvider dataSourceProvider, Clock loadErrorPolicy, PlaylistParserFactory parserFactory) {
    }
}
