// Stand-in for media3's AudioAttributes (no audio is played here).
package media;

public class AudioAttributes {

    public AudioAttributes(int usage) {
    }
}
