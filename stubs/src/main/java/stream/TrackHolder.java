// Stand-in for the media engine's track: a queue of samples (time, data) after a format.
package stream;

import java.util.ArrayList;

import decoder.InputBuffer;
import format.FormatHolder;

public class TrackHolder {
    public final SampleQueue sampleQueue;
    public boolean finished;

    public TrackHolder(Object format) {
        sampleQueue = new SampleQueue(format);
    }

    public static class SampleQueue {
        final Object format;
        final ArrayList<Long> times = new ArrayList<>();
        final ArrayList<byte[]> samples = new ArrayList<>();
        int readIndex;

        SampleQueue(Object format) {
            this.format = format;
        }

        public void add(long timeUs, byte[] data) {
            times.add(timeUs);
            samples.add(data);
        }

        public boolean isReady(boolean finished) {
            return finished || readIndex < samples.size();
        }

        /** -5 when the format is handed over, -4 when a sample is read, -3 when nothing is. */
        public int read(FormatHolder formatHolder, InputBuffer buffer, int flags, boolean finished) {
            if (formatHolder.format != format) {
                formatHolder.format = format;
                return -5;
            }
            // finished and flags are ignored: at the end this reports nothing read, where media3
            // hands over an end-of-stream buffer.
            if (readIndex == samples.size()) {
                return -3;
            }
            buffer.timeUs = times.get(readIndex);
            buffer.data = samples.get(readIndex++);
            return -4;
        }

        /** Unread samples before timeUs. */
        public int getSkipCount(long timeUs, boolean finished) {
            int i = readIndex;
            while (i < times.size() && times.get(i) < timeUs) {
                i++;
            }
            return i - readIndex;
        }

        public void skip(int count) {
            readIndex += count;
        }
    }
}
