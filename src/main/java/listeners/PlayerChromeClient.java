package listeners;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dallalor.videoplayer.activity.WebViewPlayerActivity;

/** Kind 1: hides the web player's spinner once the page has loaded. */
public class PlayerChromeClient extends WebChromeClient {

    public final WebViewPlayerActivity activity;

    public PlayerChromeClient(WebViewPlayerActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
