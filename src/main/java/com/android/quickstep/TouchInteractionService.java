package com.android.quickstep;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service the system binds for recents; connected while it is bound.
 */
public class TouchInteractionService extends Service {

    private static boolean sConnected;

    public static boolean isConnected() {
        return sConnected;
    }

    @Override
    public IBinder onBind(Intent intent) {
        sConnected = true;
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        sConnected = false;
        return false;
    }
}
