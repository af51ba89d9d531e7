/*
 * Reads the folder child icon size once, in pixels for the display's density, when the profile is
 * constructed.
 */
package com.android.launcher3;

import android.content.Context;

import projekt.launcher.R;

/**
 * Sizes derived from the current display.
 */
public class DeviceProfile {
    public final int folderChildIconSizePx;

    public DeviceProfile(Context context) {
        folderChildIconSizePx = context.getResources().getDimensionPixelSize(R.dimen.folder_child_icon_size);
    }
}
