/*
 * Mirrors a page's load progress into one progress bar; the activity argument is not kept.
 * Progress 40 shows the bar at 40, progress 100 hides it, and a later load below 100 shows it
 * again.
 */
package listeners;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Shows the page's load progress; the bar hides at 100. */
public class ProgressChromeClient extends WebChromeClient {

    public final ProgressBar bar;

    public ProgressChromeClient(Activity activity, ProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        bar.setProgress(progress);
        bar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
