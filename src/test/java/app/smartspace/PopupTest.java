package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.ShowableListMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    boolean[] disallowed = new boolean[1];
    FrameLayout parent = new FrameLayout(activity) {
        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            disallowed[0] = disallow;
        }
    };
    Button source = new Button(activity);
    PopupWrapper popup = new PopupWrapper(source,
            new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
    int[] clicked = {-1};
    ForwardingListener listener = new ForwardingListener(source) {
        @Override
        public boolean onForwardingStarted() {
            popup.show();
            return true;
        }

        @Override
        public ShowableListMenu getPopup() {
            return popup;
        }
    };

    {
        parent.addView(source, 200, 100);
        activity.setContentView(parent);
        source.setOnTouchListener(listener);
        popup.getListView().setOnItemClickListener((l, v, position, id) -> clicked[0] = position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = source.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    @Test
    public void dragOutForwardsToTheListAndUpClicksTheRowAndDismisses() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(source.isPressed());
        assertTrue(touch(MotionEvent.ACTION_MOVE, 10, 400));
        assertTrue(listener.isForwarding && popup.isShowing() && disallowed[0]);
        assertFalse(source.isPressed());
        // Over row 1 of the list, in the source's coordinates.
        View list = popup.getListView();
        View row = ((ViewGroup) list).getChildAt(1);
        int[] listAt = new int[2];
        int[] sourceAt = new int[2];
        list.getLocationOnScreen(listAt);
        source.getLocationOnScreen(sourceAt);
        float y = listAt[1] - sourceAt[1] + row.getTop() + row.getHeight() / 2f;
        assertTrue(touch(MotionEvent.ACTION_MOVE, 10, y));
        assertTrue(row.isPressed());
        assertTrue(touch(MotionEvent.ACTION_UP, 10, y));
        assertEquals(1, clicked[0]);
        assertFalse(listener.isForwarding || popup.isShowing());
    }

    @Test
    public void tapTimeoutKeepsTheParentOutAndLongPressForwardsUnlessLongClickable() {
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(listener.tapTimeout));
        assertTrue(disallowed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(listener.longPressTimeout));
        assertFalse(listener.isForwarding || popup.isShowing());
        touch(MotionEvent.ACTION_UP, 10, 10);

        source.setLongClickable(false);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(listener.longPressTimeout));
        assertTrue(listener.isForwarding && popup.isShowing());
        assertFalse(source.isPressed());
        assertTrue(touch(MotionEvent.ACTION_CANCEL, 10, 10));
        assertFalse(listener.isForwarding || popup.isShowing());
    }

    int popupY() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((WindowManager.LayoutParams) popup.getListView().getRootView().getLayoutParams()).y;
    }

    @Test
    public void layoutPassKeepsThePopupAtItsAnchorUnlessPinnedAndDismissesWhenHidden() {
        popup.show();
        int y = popupY();
        parent.setPadding(0, 50, 0, 0);
        assertEquals(y + 50, popupY());
        popup.positioner.pinned = true;
        parent.setPadding(0, 80, 0, 0);
        assertEquals(y + 50, popupY());
        popup.positioner.pinned = false;
        source.setVisibility(View.INVISIBLE);
        parent.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }
}
