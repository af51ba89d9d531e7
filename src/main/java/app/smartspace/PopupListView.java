package app.smartspace;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a popup that takes touch events forwarded from another view (ForwardingListener).
 */
public class PopupListView extends ListView {

    public View pressedRow;

    public PopupListView(Context context) {
        super(context);
    }

    /**
     * The row under the pointer shows pressed and is clicked on up. Returns false on cancel or
     * when the tracked pointer is missing, so the sender stops forwarding.
     */
    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        int action = event.getActionMasked();
        int index = event.findPointerIndex(activePointerId);
        boolean handled = action != MotionEvent.ACTION_CANCEL && index >= 0;
        int position = handled ? pointToPosition((int) event.getX(index), (int) event.getY(index))
                : INVALID_POSITION;
        View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (pressedRow != null && pressedRow != row) pressedRow.setPressed(false);
        pressedRow = row;
        if (row != null) {
            row.setPressed(action != MotionEvent.ACTION_UP);
            if (action == MotionEvent.ACTION_UP) performItemClick(row, position, getItemIdAtPosition(position));
        }
        return handled;
    }
}
