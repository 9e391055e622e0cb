// Stand-in for media3's VideoSize (nothing is decoded here, so the player never sets one itself).
package media;

public class VideoSize {

    public int width;
    public int height;
    public int rotationDegrees;
}
