/*
 * On each global layout pass, if the popup is ready and its positioner is not pinned, dismisses
 * the popup when its anchor view is null or not shown, and otherwise recomputes the popup's
 * position.
 */
package app.smartspace;

import android.view.View;
import android.view.ViewTreeObserver;

public class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PopupWrapper popup;

    public PopupLayoutListener(PopupWrapper popup) {
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout() {
        if (popup.isReady() && !popup.positioner.pinned) {
            View anchorView = popup.anchorView;
            if (anchorView == null || !anchorView.isShown()) popup.dismiss();
            else popup.positioner.updatePosition();
        }
    }

}
