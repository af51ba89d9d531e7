package com.android.launcher3.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import projekt.launcher.App;

/**
 * Static helpers shared by the launcher's screens.
 */
public class UiThreadHelper {

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Blur is off on low-RAM devices.
     */
    public static boolean isBlurDisabled(Context context) {
        return context.getSystemService(ActivityManager.class).isLowRamDevice();
    }

    /**
     * Whether the app may read external storage, which the blur needs for the wallpaper.
     */
    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(App.getInstance(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
