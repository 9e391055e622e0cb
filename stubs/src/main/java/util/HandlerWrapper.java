// Stand-in for media3's HandlerWrapper (SystemHandlerWrapper).
package util;

import android.os.Handler;

public class HandlerWrapper {

    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    /**
     * Always a new message; media3's SystemHandlerWrapper reuses pooled ones.
     */
    public static HandlerMessage obtainSystemMessage() {
        return new HandlerMessage();
    }

    public HandlerMessage obtainMessage(int what, Object obj) {
        HandlerMessage message = obtainSystemMessage();
        message.message = handler.obtainMessage(what, obj);
        return message;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
