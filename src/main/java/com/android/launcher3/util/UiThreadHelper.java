package com.android.launcher3.util;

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
}
