// Stand-in for the nemosofts host library's Toasty (not served): shows a plain Toast.
package androidx.nemosofts.material;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    public static void makeText(Context context, boolean error, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
