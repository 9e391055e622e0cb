// Stand-in for the ad network's banner loader (ads are not rebuilt here): it shows no ad.
package common;

import android.app.Activity;
import android.widget.LinearLayout;

public class BannerAds {

    public final Activity activity;

    public BannerAds(Activity activity) {
        this.activity = activity;
    }

    /** Would load the banner for this placement into the container; the stand-in leaves it empty. */
    public void showBanner(LinearLayout container, String placement) {
    }
}
