// Stand-in for media3's DashManifestParser (manifests are not parsed here).
package manifest;

import upstream.MapBuilder;

public class DashManifestParser extends MapBuilder {
}
