package com.android.launcher3.popup;

import android.view.View;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;

/**
 * An entry that a popup lists for an item, shown as its icon and label.
 */
public abstract class SystemShortcut {
    public final int iconResId;
    public final int labelResId;

    public SystemShortcut(int iconResId, int labelResId) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }

    /**
     * What a tap on the entry does for the item.
     */
    public abstract View.OnClickListener getOnClickListener(Launcher launcher, ItemInfo itemInfo);
}
