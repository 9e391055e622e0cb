// Stand-in for media3's RtspMediaSource: it asks the server for OPTIONS (no RTP is received).
package rtsp;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.net.SocketFactory;

import media.MediaItem;
import source.MediaSource;

public class RtspSource extends MediaSource {

    private final RtpChannelFactory channelFactory;
    private final String userAgent;
    private final SocketFactory socketFactory;

    public RtspSource(MediaItem mediaItem, RtpChannelFactory channelFactory, String userAgent, SocketFactory socketFactory) {
        super(mediaItem, null);
        this.channelFactory = channelFactory;
        this.userAgent = userAgent;
        this.socketFactory = socketFactory;
    }

    /** Sends OPTIONS through a socket from the factory; anything but a 200 answer throws. */
    @Override
    public void open() throws IOException {
        Uri uri = mediaItem.localConfiguration.uri;
        try (Socket socket = socketFactory.createSocket(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 554)) {
            socket.setSoTimeout((int) channelFactory.timeoutMs);
            socket.getOutputStream().write(("OPTIONS " + uri + " RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: " + userAgent
                    + "\r\n\r\n").getBytes());
            String status = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            // A 401 answer throws here, where media3 retries with the credentials given in the
            // URI.
            if (status == null || !status.startsWith("RTSP/1.0 200")) {
                throw new IOException("RTSP answer: " + status);
            }
        }
    }
}
