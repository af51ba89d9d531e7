package com.android.launcher3;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the shortcut and widget views of a launcher page.
 */
public class ShortcutAndWidgetContainer extends FrameLayout {
    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }
}
