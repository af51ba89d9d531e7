/*
 * Builds a Button in a FrameLayout with a ForwardingListener and a three-row PopupWrapper, and
 * checks how touches on the button reach the popup's list. Dragging out forwards to the list, the
 * tap timeout stops the parent from intercepting, a long press forwards only when the button isn't
 * long-clickable, and layout passes move the popup with its anchor unless it is pinned. JUnit
 * creates a new instance for each test, so the fields and the initializer give each test a fresh
 * activity and popup.
 */
package app.smartspace;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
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
    /**
     * The parent records the last requestDisallowInterceptTouchEvent value here, which shows
     * whether the listener kept it from taking the gesture.
     */
    boolean[] disallowed = {false};
    FrameLayout parent = new FrameLayout(activity) {
        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallow) {
            disallowed[0] = disallow;
        }
    };
    Button source = new Button(activity);
    PopupWrapper popup = new PopupWrapper(source,
            new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
    /**
     * Stays -1 until a row click stores its position.
     */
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
        // The button is 200 by 100 px; idling lets layout finish before any touch.
        parent.addView(source, 200, 100);
        activity.setContentView(parent);
        source.setOnTouchListener(listener);
        popup.getListView().setOnItemClickListener((l, v, position, id) -> clicked[0] = position);
        idle(0);
    }

    /**
     * Advances the main looper clock by millis and runs what is due; 0 runs only pending work.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * x is fixed at 10 and y is in the button's coordinates, so 400 lies well below its 100 px
     * height.
     */
    boolean touch(int action, float y) {
        boolean handled = source.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        idle(0);
        return handled;
    }

    @Test
    public void dragOutForwardsToTheListAndUpClicksTheRowAndDismisses() {
        touch(ACTION_DOWN, 10);
        // Leaving the button is expected to start forwarding, show the popup and drop the button's
        // pressed state.
        assertTrue(touch(ACTION_MOVE, 400));
        assertTrue(listener.isForwarding && popup.isShowing() && disallowed[0]);
        assertFalse(source.isPressed());
        // The list hangs below the source: row 1's middle, in the source's coordinates.
        View row = popup.getListView().getChildAt(1);
        // With the button 100 px high, a row at top T with height H is hit at 100 + T + H/2.
        float y = source.getHeight() + row.getTop() + row.getHeight() / 2f;
        assertTrue(touch(ACTION_MOVE, y) && row.isPressed());
        assertTrue(touch(ACTION_UP, y));
        assertEquals(1, clicked[0]);
        assertFalse(listener.isForwarding || popup.isShowing());
    }

    @Test
    public void tapTimeoutKeepsTheParentOutAndLongPressForwardsUnlessLongClickable() {
        // Once the tap timeout passes the parent may not intercept; after the long-press timeout
        // the button, still long-clickable, is not expected to forward.
        touch(ACTION_DOWN, 10);
        idle(listener.tapTimeout);
        assertTrue(disallowed[0]);
        idle(listener.longPressTimeout);
        assertFalse(listener.isForwarding || popup.isShowing());
        touch(ACTION_UP, 10);
        source.setLongClickable(false);
        // Once it is no longer long-clickable, the same wait starts forwarding and shows the
        // popup.
        touch(ACTION_DOWN, 10);
        idle(listener.longPressTimeout);
        assertTrue(listener.isForwarding && popup.isShowing());
        assertFalse(source.isPressed());
        assertTrue(touch(ACTION_CANCEL, 10));
        assertFalse(listener.isForwarding || popup.isShowing());
    }

    /**
     * Idles first so a pending layout pass has moved the popup, then reads its window's y.
     */
    int popupY() {
        idle(0);
        return ((WindowManager.LayoutParams) popup.getListView().getRootView().getLayoutParams()).y;
    }

    @Test
    public void layoutPassKeepsThePopupAtItsAnchorUnlessPinnedAndDismissesWhenHidden() {
        popup.show();
        int y = popupY();
        // Padding of 50 moves the button down by 50 and the popup follows; while pinned, padding
        // of 80 leaves it at y + 50.
        parent.setPadding(0, 50, 0, 0);
        assertEquals(y + 50, popupY());
        popup.positioner.pinned = true;
        parent.setPadding(0, 80, 0, 0);
        assertEquals(y + 50, popupY());
        popup.positioner.pinned = false;
        // Hiding the anchor is expected to dismiss the popup on the next layout pass.
        source.setVisibility(View.GONE);
        idle(0);
        assertFalse(popup.isShowing());
    }
}
