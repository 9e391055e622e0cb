// Stand-in for media3's MediaLibraryInfo: the registered library modules.
package media;

import java.util.Collections;
import java.util.HashSet;

public final class MediaLibraryInfo {

    public static final HashSet<String> registeredModules = new HashSet<>(Collections.singleton("media3.exoplayer"));
    public static String registeredModulesString = "media3.exoplayer";
}
