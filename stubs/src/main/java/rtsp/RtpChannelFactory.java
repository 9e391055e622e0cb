// Stand-in for media3's RTP data channel factory: keeps the timeout.
package rtsp;

public class RtpChannelFactory {

    public final long timeoutMs;

    public RtpChannelFactory(long timeoutMs, int kind) {
        this.timeoutMs = timeoutMs;
    }
}
