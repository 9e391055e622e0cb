/*
 * Turns a battery-changed broadcast into an image level in 0..100: level 45 on scale 100 gives 45,
 * and level 3 on scale 5 gives 60. A missing level counts as 0 and a missing scale as 100; kind is
 * ignored.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

/** Kind 3: shows the battery level (0..100) as the image's level. */
public class BatteryReceiver extends BroadcastReceiver {

    public final ImageView image;

    public BatteryReceiver(ImageView image, int kind) {
        this.image = image;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        image.setImageLevel(level * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
    }
}
