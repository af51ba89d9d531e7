package com.android.launcher3.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.android.launcher3.LauncherAppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private static StatusBarNotification sbn(int id) {
        return new StatusBarNotification("com.example.mail", "com.example.mail", id, null, 10001, 0,
                new Notification(), Process.myUserHandle(), null, 0);
    }

    @Test
    public void postedAndRemovedNotificationsUpdateTheAppsCount() {
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onNotificationPosted(sbn(1));
        listener.onNotificationPosted(sbn(2));
        listener.onNotificationPosted(sbn(2)); // an update of the same notification
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, LauncherAppState.INSTANCE.mNotificationKeys.get("com.example.mail").size());
        listener.onNotificationRemoved(sbn(1));
        listener.onNotificationRemoved(sbn(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherAppState.INSTANCE.mNotificationKeys.containsKey("com.example.mail"));
    }
}
