package com.android.launcher3;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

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
    /**
     * The keys of each app's showing notifications, by package; their count is the app's dot.
     */
    public final Map<String, Set<String>> mNotificationKeys = new HashMap<>();
}
