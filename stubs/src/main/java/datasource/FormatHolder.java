// Stand-in for media3's DefaultDataSource.Factory: opens http(s) with the options' user agent and
// redirect rules, anything else through the ContentResolver.
package datasource;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import http.HttpDataSourceOptions;

public class FormatHolder {

    private final Context context;
    private final HttpDataSourceOptions options;

    public FormatHolder(Context context, HttpDataSourceOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Opens the URI; an http answer of 400 or more throws. Redirects between http and https are
     * followed only when the options allow it (GET only, so keepPostFor302Redirects changes nothing). */
    public InputStream open(Uri uri) throws IOException {
        // Any other scheme goes to the ContentResolver; media3's DefaultDataSource reads file,
        // asset, raw-resource and data URIs itself.
        if (!String.valueOf(uri.getScheme()).matches("https?")) {
            return context.getContentResolver().openInputStream(uri);
        }
        URL url = new URL(uri.toString());
        for (int i = 0; i < 20; i++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", options.userAgent);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (code >= 400) {
                throw new IOException("Response code: " + code);
            }
            // A 3xx answer without Location returns its body here, where media3 throws on a
            // redirect with a null location.
            if (code / 100 != 3 || location == null) {
                return connection.getInputStream();
            }
            URL next = new URL(url, location);
            if (!options.allowCrossProtocolRedirects && !next.getProtocol().equals(url.getProtocol())) {
                throw new IOException("Disallowed cross-protocol redirect");
            }
            url = next;
        }
        throw new IOException("Too many redirects");
    }
}
