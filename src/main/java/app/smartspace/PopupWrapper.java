package app.smartspace;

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
        positioner.showAsDropDown(anchorView);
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

        public Positioner(View content) {
            super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public void updatePosition() {
            update(anchorView, -1, -1);
        }
    }
}
