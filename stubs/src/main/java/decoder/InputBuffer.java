// Stand-in for the media engine's decoder input buffer: one sample's data and time.
package decoder;

public class InputBuffer {
    public byte[] data;
    public long timeUs;
}
