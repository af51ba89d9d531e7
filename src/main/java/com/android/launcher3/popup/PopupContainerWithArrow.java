package com.android.launcher3.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.dragndrop.DragLayer;

import java.util.List;

import projekt.launcher.R;

/**
 * The popup that a long press opens over the home screen, in the drag layer. It covers the drag
 * layer; a tap beside its entries closes it, as does a tap on an entry.
 */
public class PopupContainerWithArrow extends FrameLayout {

    public PopupContainerWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> close());
    }

    /**
     * The popup open in the launcher's drag layer, or null.
     */
    public static PopupContainerWithArrow getOpen(Launcher launcher) {
        DragLayer dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof PopupContainerWithArrow) {
                return (PopupContainerWithArrow) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Lists the system shortcuts for the item in the anchor's tag and opens the popup below the
     * anchor. Deep shortcuts and notifications are not listed by this popup. With animate, the
     * popup fades in.
     */
    public void populateAndShow(View anchor, List<String> shortcutIds, List<?> notificationKeys,
            List<SystemShortcut> systemShortcuts, boolean animate) {
        Launcher launcher = Launcher.getLauncher(getContext());
        ItemInfo itemInfo = (ItemInfo) anchor.getTag();
        LinearLayout items = findViewById(R.id.popup_items);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (SystemShortcut shortcut : systemShortcuts) {
            TextView entry = new TextView(getContext());
            entry.setText(shortcut.labelResId);
            entry.setCompoundDrawablesRelativeWithIntrinsicBounds(shortcut.iconResId, 0, 0, 0);
            entry.setCompoundDrawablePadding(padding);
            entry.setPadding(2 * padding, padding, 2 * padding, padding);
            OnClickListener action = shortcut.getOnClickListener(launcher, itemInfo);
            entry.setOnClickListener(v -> {
                close();
                action.onClick(v);
            });
            items.addView(entry);
        }
        int[] anchorPos = new int[2];
        int[] layerPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        launcher.getDragLayer().getLocationInWindow(layerPos);
        items.setTranslationX(anchorPos[0] - layerPos[0]);
        items.setTranslationY(anchorPos[1] - layerPos[1] + anchor.getHeight());
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f);
        }
        launcher.getDragLayer().addView(this);
    }

    public void close() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
