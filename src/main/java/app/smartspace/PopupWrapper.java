package app.smartspace;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * A list popup shown below its anchor view. While it shows, a PopupLayoutListener on the anchor's
 * window keeps it at the anchor.
 */
public class PopupWrapper implements ShowableListMenu {

    public View anchorView;
    public final Positioner positioner;
    public final PopupLayoutListener layoutListener = new PopupLayoutListener(this);
    public ViewTreeObserver treeObserver;

    public PopupWrapper(View anchorView, ListAdapter adapter) {
        this.anchorView = anchorView;
        PopupListView list = new PopupListView(anchorView.getContext());
        list.setAdapter(adapter);
        positioner = new Positioner(list);
    }

    public boolean isReady() {
        return isShowing();
    }

    @Override
    public void show() {
        positioner.updatePosition();
        treeObserver = anchorView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void dismiss() {
        positioner.dismiss();
        // The observer taken at show: a detached anchor hands out another one.
        if (treeObserver != null && treeObserver.isAlive()) {
            treeObserver.removeOnGlobalLayoutListener(layoutListener);
        }
        treeObserver = null;
    }

    @Override
    public boolean isShowing() {
        return positioner.isShowing();
    }

    @Override
    public ListView getListView() {
        return (ListView) positioner.getContentView();
    }

    /**
     * The window holding the list; while pinned it stays where it is.
     */
    public class Positioner extends PopupWindow {

        public boolean pinned;
        public final int[] anchorLocation = new int[2];

        public Positioner(View content) {
            super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Places the window just below the anchor, showing it first if needed.
         */
        public void updatePosition() {
            anchorView.getLocationOnScreen(anchorLocation);
            int x = anchorLocation[0];
            int y = anchorLocation[1] + anchorView.getHeight();
            if (isShowing()) update(x, y, -1, -1);
            else showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
    }
}
