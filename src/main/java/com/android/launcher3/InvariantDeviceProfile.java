package com.android.launcher3;

/**
 * The grid the launcher uses before the user changes it.
 */
public class InvariantDeviceProfile {
    public int numRowsOriginal = 5;
    public int numColumnsOriginal = 5;
    public int numHotseatIconsOriginal = 5;
}
