// Stand-in for media3's FilteringHlsPlaylistParserFactory.
package datasource;

import java.util.List;

import playlist.PlaylistParserFactory;

public class FilteringParserFactory extends PlaylistParserFactory {

    /**
     * Both arguments are dropped here; media3's version wraps the given factory and filters its
     * playlists by the stream keys.
     */
    public FilteringParserFactory(PlaylistParserFactory factory, List streamKeys) {
    }
}
