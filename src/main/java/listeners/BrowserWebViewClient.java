package listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallalor.videoplayer.activity.WebBrowserActivity;

/** Kind 1: the browser's client; links open in the web view, a finished page's URL is shown. */
public class BrowserWebViewClient extends WebViewClient {

    public BrowserWebViewClient(int kind) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebBrowserActivity.webUrl = url;
        WebBrowserActivity.urlText.setText(url.replaceFirst("^https?://", ""));
    }
}
