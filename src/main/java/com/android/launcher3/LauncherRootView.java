/*
 * A plain FrameLayout with no added behaviour; its two-argument constructor lets layout inflation
 * create it from XML.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The launcher's root view (R.id.launcher).
 */
public class LauncherRootView extends FrameLayout {
    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
