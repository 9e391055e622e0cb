/*
 * Static window set-up for the full-screen player. configureWindow sets window flags, applyInsets
 * lets content draw behind the system bars and into a display cutout, and applyStatusBar hides the
 * bars. Each method acts only on the given activity's current window.
 */
package display;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Window set-up for the full-screen player. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Full screen, screen kept on. */
    public static void configureWindow(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar, and FLAG_KEEP_SCREEN_ON keeps the display from
        // sleeping while this window is shown.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Drawn edge to edge, into a display cutout too. */
    public static void applyInsets(Activity activity) {
        Window window = activity.getWindow();
        // Passing false leaves insets to the app, so the layout spans under the status and
        // navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // layoutInDisplayCutoutMode exists only from API 28, and the attributes must be set back
        // on the window for the change to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }

    /** System bars hidden; a swipe shows them for a while. */
    public static void applyStatusBar(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // With this behaviour, a swipe from the edge shows the bars for a while and they hide
        // again on their own.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
