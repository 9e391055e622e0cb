// Stand-in for media3's SsManifestParser (manifests are not parsed here).
package parser;

import upstream.MapBuilder;

public class ManifestParser extends MapBuilder {

    public ManifestParser(int kind) {
    }
}
