// Stand-in for the media engine's parsable byte array: a scratch buffer of the given size.
package util;

public class ParsableBytes {
    public final byte[] data;

    public ParsableBytes(int size) {
        data = new byte[size];
    }
}
