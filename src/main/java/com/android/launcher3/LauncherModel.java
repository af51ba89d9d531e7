package com.android.launcher3;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Owns the worker thread that loads apps off the UI thread.
 */
public class LauncherModel {
    private static HandlerThread sWorkerThread;

    public static synchronized Looper getWorkerLooper() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("launcher-loader");
            sWorkerThread.start();
        }
        return sWorkerThread.getLooper();
    }
}
