/*
 * Forwards each posted or removed system notification as a message on the main looper's queue,
 * handled by NotificationHandler.instance, so the listener's callbacks change no launcher state
 * themselves. handleMessage applies such a message to the map shared in LauncherAppState.INSTANCE,
 * from package name to the set of that package's notification keys: a post adds the key, a removal
 * drops it.
 */
package com.android.launcher3.notification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.android.launcher3.LauncherAppState;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.smartspace.NotificationHandler;

/**
 * Receives the system's notifications and keeps the launcher's per-app notification keys, on the
 * main thread.
 */
public class NotificationListener extends NotificationListenerService {
    public static final int MSG_NOTIFICATION_POSTED = 1;
    public static final int MSG_NOTIFICATION_REMOVED = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), NotificationHandler.instance);

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        mHandler.obtainMessage(MSG_NOTIFICATION_POSTED, sbn).sendToTarget();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        mHandler.obtainMessage(MSG_NOTIFICATION_REMOVED, sbn).sendToTarget();
    }

    public static void handleMessage(Message msg) {
        StatusBarNotification sbn = (StatusBarNotification) msg.obj;
        Map<String, Set<String>> keys = LauncherAppState.INSTANCE.mNotificationKeys;
        if (msg.what == MSG_NOTIFICATION_POSTED) {
            // An updated notification comes again under the same key and is counted once.
            keys.computeIfAbsent(sbn.getPackageName(), pkg -> new HashSet<>()).add(sbn.getKey());
        } else if (msg.what == MSG_NOTIFICATION_REMOVED) {
            Set<String> appKeys = keys.get(sbn.getPackageName());
            // The package is taken out of the map only when this removal emptied its set, so
            // removing a package's last key removes the package too; a removal for an unknown
            // package or key changes nothing.
            if (appKeys != null && appKeys.remove(sbn.getKey()) && appKeys.isEmpty()) {
                keys.remove(sbn.getPackageName());
            }
        }
    }
}
