// Stand-in for media3's DefaultHttpDataSource.Factory settings.
package http;

import upstream.BandwidthMeter;

public class HttpDataSourceOptions {

    public String userAgent;
    public BandwidthMeter transferListener;
    public boolean allowCrossProtocolRedirects;
    public boolean keepPostFor302Redirects;
}
