package app.smartspace;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * Forwards touch events from a source view to a popup once the user drags out of the view.
 * <p>
 * Subclasses supply the popup through {@link #getPopup()} and decide in
 * {@link #onForwardingStarted()} whether forwarding should begin.
 */
public abstract class ForwardingListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    public final View sourceView;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    /**
     * Scratch buffer reused for every location lookup, so no array is allocated per event.
     */
    public final int[] screenLocation = new int[2];
    public Runnable pendingForwardRunnable;
    public Runnable longPressRunnable;

    /**
     * The id of the first pointer down in the current event stream.
     */
    public int activePointerId;

    public boolean isForwarding;

    /**
     * Creates a forwarding listener for the specified view.
     *
     * @param view view to create forwarding listener for
     */
    public ForwardingListener(View view) {
        sourceView = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);

        ViewConfiguration viewConfig = ViewConfiguration.get(view.getContext());

        touchSlop = viewConfig.getScaledTouchSlop();

        tapTimeout = ViewConfiguration.getTapTimeout();

        // Use a medium-press timeout. Halfway between tap and long-press.
        longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    /**
     * Called once the pointer has moved out of the source view.
     *
     * @return {@code true} to start forwarding subsequent MotionEvent events
     */
    public abstract boolean onForwardingStarted();

    /**
     * Extending classes must implement this method to return the
     * {@link ShowableListMenu} used by this forwarder.
     *
     * @return the popup that forwarded events are sent to
     */
    public abstract ShowableListMenu getPopup();

    /**
     * Dismisses the popup if it is showing.
     *
     * @return {@code true} if forwarding should stop
     */
    public boolean dismissPopup() {
        final ShowableListMenu popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        isForwarding = false;
        // Reset so that a later attach starts a new gesture, and drop a pending tap callback so it
        // cannot fire while detached.
        activePointerId = MotionEvent.INVALID_POINTER_ID;

        if (pendingForwardRunnable != null) {
            sourceView.removeCallbacks(pendingForwardRunnable);
        }
    }

    /**
     * Returns true while forwarding, and also on the event that ends forwarding, so the source
     * view never sees the rest of that stream.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean forwarding;
        boolean touchForwarded = false;
        boolean wasForwarding = isForwarding;

        if (wasForwarding) {
            boolean handled = false;
            final ShowableListMenu popup = getPopup();
            if (popup != null && popup.isShowing()) {
                final PopupListView dropDown = (PopupListView) popup.getListView();
                if (dropDown != null && dropDown.isShown()) {
                    // Convert the event into the popup's coordinates.
                    final MotionEvent dstEvent = MotionEvent.obtainNoHistory(event);
                    // Shift to screen coordinates, then into the dropdown. Example: source at y
                    // 200 and dropdown at y 50 turn y 5 into 155.
                    sourceView.getLocationOnScreen(screenLocation);
                    dstEvent.offsetLocation(screenLocation[0], screenLocation[1]);
                    dropDown.getLocationOnScreen(screenLocation);
                    dstEvent.offsetLocation(-screenLocation[0], -screenLocation[1]);

                    final boolean forwarded = dropDown.onForwardedEvent(dstEvent, activePointerId);
                    // The copy from obtainNoHistory is recycled here; the original event is left
                    // untouched.
                    dstEvent.recycle();

                    // Keep forwarding until the gesture ends.
                    final int action = event.getActionMasked();
                    final boolean keepForwarding = action != MotionEvent.ACTION_UP
                            && action != MotionEvent.ACTION_CANCEL;
                    handled = forwarded && keepForwarding;
                }
            }
            // dismissPopup always returns true, so any unhandled event or a finished gesture ends
            // forwarding.
            forwarding = handled || !dismissPopup();
        } else {
            forwarding = false;

            // Check the source view's availability before deciding to start forwarding.
            if (sourceView.isEnabled()) {
                // Update the current state.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only this first pointer is tracked; moves of other pointers are ignored.
                        activePointerId = event.getPointerId(0);
                        if (pendingForwardRunnable == null) {
                            pendingForwardRunnable = new TapTimeoutRunnable(this);
                        }
                        sourceView.postDelayed(pendingForwardRunnable, tapTimeout);
                        if (longPressRunnable == null) {
                            longPressRunnable = new LongPressTimeoutRunnable(this);
                        }
                        sourceView.postDelayed(longPressRunnable, longPressTimeout);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final int activePointerIndex = event.findPointerIndex(activePointerId);
                        // The index is negative when the tracked pointer is absent from this
                        // event.
                        if (activePointerIndex >= 0) {
                            final float x = event.getX(activePointerIndex);
                            final float y = event.getY(activePointerIndex);
                            final float slop = touchSlop;

                            // Has the pointer moved outside of the view?
                            if (!(x >= -slop && y >= -slop
                                    && x < ((sourceView.getRight() - sourceView.getLeft()) + slop)
                                    && y < ((sourceView.getBottom() - sourceView.getTop()) + slop))) {
                                // Drag-out cancels the pending tap and medium-press callbacks.
                                clearCallbacks();

                                // Don't let the parent intercept our events.
                                sourceView.getParent().requestDisallowInterceptTouchEvent(true);
                                touchForwarded = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        clearCallbacks();
                        break;
                }

                // Determine whether we want to forward the event.
                if (touchForwarded && onForwardingStarted()) {
                    // Make sure we cancel any ongoing source event stream.
                    final long now = SystemClock.uptimeMillis();
                    // A synthetic cancel clears the source view's own press state so it will not
                    // fire a click.
                    final MotionEvent cancelEvent = MotionEvent.obtain(now, now,
                            MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    sourceView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    forwarding = true;
                }
            }
        }

        isForwarding = forwarding;
        return forwarding || wasForwarding;
    }

    /**
     * Removes any callbacks previously scheduled via
     * {@link View#postDelayed(Runnable, long)}.
     */
    public final void clearCallbacks() {
        // Does nothing for a runnable that has not been created yet.
        if (longPressRunnable != null) {
            sourceView.removeCallbacks(longPressRunnable);
        }
        if (pendingForwardRunnable != null) {
            sourceView.removeCallbacks(pendingForwardRunnable);
        }
    }
}
