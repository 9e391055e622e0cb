/*
 * One back-press callback for three screens, chosen by kind. Kind 1 returns the stream player to
 * the main screen. Kind 4 steps the browser's web view back through its history and closes the
 * browser only when there is no history left. Kind 5 leaves the web player. The callback is
 * enabled from construction, so it takes every back press, and any other kind does nothing.
 */
package androidx.fragment.app;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.dallalor.videoplayer.activity.ExoPlayerActivity;
import com.dallalor.videoplayer.activity.WebBrowserActivity;
import com.dallalor.videoplayer.activity.WebViewPlayerActivity;

/** The screens' back callbacks; kind picks the screen. */
public final class BackPressedCallback extends OnBackPressedCallback {

    public final ComponentActivity activity;
    public final int kind;

    public BackPressedCallback(ComponentActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        // Each case casts activity to the screen its kind belongs to, so pairing a kind with
        // another screen throws ClassCastException on the first back press.
        switch (kind) {
            case 1:
                ((ExoPlayerActivity) activity).returnToMain();
                break;
            case 4: {
                WebBrowserActivity browser = (WebBrowserActivity) activity;
                if (browser.webView.canGoBack()) {
                    browser.webView.goBack();
                } else {
                    browser.finish();
                }
                break;
            }
            case 5:
                ((WebViewPlayerActivity) activity).exitPlayer();
                break;
        }
    }
}
