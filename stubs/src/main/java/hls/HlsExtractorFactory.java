// Stand-in for media3's HLS extractor factory (no extractors are built here).
package hls;

public class HlsExtractorFactory {

    public Object parserFactory;
}
