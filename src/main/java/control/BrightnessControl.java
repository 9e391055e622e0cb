/*
 * Seeds the swipe brightness level from the window's current brightness, falling back to the
 * system setting when the window has none set.
 */
package control;

import android.app.Activity;
import android.provider.Settings;

/** The player's swipe levels: brightness 0..30, starting from the window's (or the system's), and the music volume. */
public class BrightnessControl {

    public final Activity activity;
    public int brightness;
    public int volume;

    public BrightnessControl(Activity activity) {
        this.activity = activity;
        // A negative window brightness means none is set; the system setting runs 0..255 with 128
        // as the default, so it is scaled into 0..1.
        float value = activity.getWindow().getAttributes().screenBrightness;
        if (value < 0) {
            value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
        // The inverse of CustomPlayerView's mapping value = (level * 0.0312 + 0.064)^2
        brightness = Math.max(0, Math.min(30, Math.round((float) ((Math.sqrt(value) - 0.064) / 0.0312))));
    }
}
