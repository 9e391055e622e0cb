// Stand-in for media3's MediaLibraryInfo: the registered library modules.
package media;

public final class MediaLibraryInfo {

    public static String registeredModulesString = "media3.exoplayer";
}
