package com.android.launcher3;

/**
 * Launcher-wide state: the running launcher activity and the grid profile.
 */
public class LauncherAppState {
    public static final LauncherAppState INSTANCE = new LauncherAppState();

    /**
     * The launcher activity while it exists, else null.
     */
    public Launcher mLauncher;
    public final InvariantDeviceProfile mInvariantDeviceProfile = new InvariantDeviceProfile();
}
