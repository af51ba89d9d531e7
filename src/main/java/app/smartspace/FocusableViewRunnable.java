package app.smartspace;

import android.view.ViewGroup;

/**
 *  Tells the list container that it can take focus.
 */
public class FocusableViewRunnable implements Runnable {

    public final BasePreferenceFragment2 holder;

    public FocusableViewRunnable(BasePreferenceFragment2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // listContainer is read when run executes, so the holder must have set it by then.
        ViewGroup listContainer = holder.listContainer;
        listContainer.focusableViewAvailable(listContainer);
    }

}
