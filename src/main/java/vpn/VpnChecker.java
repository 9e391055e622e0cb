/*
 * Shows a modal warning that back and outside taps cannot dismiss; the only way out is OK, which
 * finishes the given activity.
 */
package vpn;

import android.app.Activity;
import android.app.AlertDialog;

/** Tells that a VPN is active; OK closes the screen. */
public final class VpnChecker {

    private VpnChecker() {
    }

    public static void showVpnWarning(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("VPN detected")
                .setMessage("A VPN is active. Turn it off to play this video.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }
}
