package com.android.launcher3;

import android.content.ComponentName;

/**
 * An item on the launcher's screens.
 */
public abstract class ItemInfo {

    /**
     * The component that the item starts.
     */
    public abstract ComponentName getTargetComponent();
}
