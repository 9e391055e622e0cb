// Stand-in for the gesture helper: it wraps a GestureDetector.
package gesture;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;

public class TouchGestures {

    public final GestureDetector detector;

    public TouchGestures(Context context, GestureDetector.OnGestureListener listener, Handler handler) {
        detector = new GestureDetector(context, listener, handler);
    }
}
