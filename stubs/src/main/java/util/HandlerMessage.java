// Stand-in for media3's HandlerWrapper.Message.
package util;

import android.os.Message;

public class HandlerMessage {

    public Message message;

    public void sendToTarget() {
        message.sendToTarget();
    }
}
