// Stand-in for the media engine's sample stream interface.
package source;

import java.io.IOException;

import decoder.InputBuffer;
import format.FormatHolder;

public interface ThrowingSource {
    boolean isReady();

    int readSample(FormatHolder formatHolder, InputBuffer inputBuffer, int flags);

    int seekTo(long positionUs);

    void throwPending() throws IOException;
}
