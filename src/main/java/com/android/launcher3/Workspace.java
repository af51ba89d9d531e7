package com.android.launcher3;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's pages; its children are the page items.
 */
public class Workspace extends FrameLayout {
    public Workspace(Context context) {
        super(context);
    }

    /**
     * Hides or shows the page items.
     */
    public void setPageItemsHidden(boolean hidden) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
