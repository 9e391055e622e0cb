// Stand-in for the media engine's extractor input: bytes peeked from the start, in order.
package extractor;

import java.io.EOFException;

public class ExtractorInput {
    final byte[] data;
    int peek;

    public ExtractorInput(byte[] data) {
        this.data = data;
    }

    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        if (peek + length > data.length) {
            // This returns false even when some of the bytes were there; media3 returns false only
            // when none were, and throws otherwise.
            if (allowEndOfInput) {
                return false;
            }
            throw new EOFException();
        }
        System.arraycopy(data, peek, target, offset, length);
        peek += length;
        return true;
    }
}
