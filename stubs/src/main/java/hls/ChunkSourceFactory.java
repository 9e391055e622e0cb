// Stand-in for media3's chunk source factory (chunks are not loaded here).
package hls;

import datasource.FormatHolder;

public class ChunkSourceFactory {

    public ChunkSourceFactory(FormatHolder dataSourceFactory) {
    }
}
