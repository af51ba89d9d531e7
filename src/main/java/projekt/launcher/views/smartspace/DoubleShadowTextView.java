/*
 * Paints its text twice in onDraw, each time with a different shadow layer. The colours come from
 * the public shadowInfo, so callers set them there before the view draws.
 */
package projekt.launcher.views.smartspace;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.launcher3.views.DoubleShadowBubbleTextView;

/**
 * A smartspace text drawn twice: over a soft ambient shadow, then over a sharper key shadow.
 */
public class DoubleShadowTextView extends TextView {
    public final DoubleShadowBubbleTextView.ShadowInfo shadowInfo = new DoubleShadowBubbleTextView.ShadowInfo();

    public DoubleShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // Ambient pass: a 2dp blur with no offset, drawn first so it sits underneath.
        getPaint().setShadowLayer(2 * density, 0, 0, shadowInfo.ambientShadowColor);
        super.onDraw(canvas);
        // Key pass: a 1dp blur moved down half a dp. It is drawn second, so this text is on top,
        // and this shadow layer stays on the paint after drawing.
        getPaint().setShadowLayer(density, 0, density / 2, shadowInfo.keyShadowColor);
        super.onDraw(canvas);
    }
}
