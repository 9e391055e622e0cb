/*
 * Adds nothing to ProgressChromeClient except passing the web player's progressBar as the bar;
 * kind is ignored.
 */
package listeners;

import com.dallalor.videoplayer.activity.WebViewPlayerActivity;

/** Kind 1: the web player's spinner follows the page load and hides once it has loaded. */
public class PlayerChromeClient extends ProgressChromeClient {

    public PlayerChromeClient(WebViewPlayerActivity activity, int kind) {
        super(activity, activity.progressBar);
    }
}
