// Stand-in for media3's HLS playlist parser factory (playlists are not parsed here).
package playlist;

public class PlaylistParserFactory {
}
