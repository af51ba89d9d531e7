package com.android.launcher3.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.BubbleTextView;

/**
 * A launcher item's text drawn with two shadows.
 */
public class DoubleShadowBubbleTextView extends BubbleTextView {
    public DoubleShadowBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colours of the two shadows: a soft ambient one and a sharper key one below the text.
     */
    public static class ShadowInfo {
        public int ambientShadowColor = 0x33000000;
        public int keyShadowColor = 0x66000000;
    }
}
