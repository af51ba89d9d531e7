/*
 * Single shared Handler callback that passes every message to NotificationListener.handleMessage.
 */
package app.smartspace;

import android.os.Handler;
import android.os.Message;

import com.android.launcher3.notification.NotificationListener;

public final class NotificationHandler implements Handler.Callback {
    public static final NotificationHandler instance = new NotificationHandler();

    private NotificationHandler() {
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        NotificationListener.handleMessage(msg);
        // Returning true marks the message handled, so the Handler's own handleMessage is skipped.
        return true;
    }
}
