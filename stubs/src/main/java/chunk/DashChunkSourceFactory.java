// Stand-in for media3's DASH chunk source factory (chunks are not loaded here).
package chunk;

import datasource.FormatHolder;

public class DashChunkSourceFactory {

    public DashChunkSourceFactory(FormatHolder dataSourceFactory) {
    }
}
