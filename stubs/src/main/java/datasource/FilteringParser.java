// Stand-in for media3's FilteringManifestParser: the manifest parser kept to the given stream keys.
package datasource;

import java.util.List;

import upstream.MapBuilder;

public class FilteringParser extends MapBuilder {

    /**
     * Both arguments are dropped here; media3's FilteringManifestParser parses through the given
     * parser and keeps only the listed stream keys.
     */
    public FilteringParser(int kind, MapBuilder parser, List streamKeys) {
    }
}
