package app.smartspace;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the medium-press timeout after a press on the source view: forwarding starts without a
 * drag, unless the source is disabled or handles long presses itself.
 */
public class LongPressTimeoutRunnable implements Runnable {

    public final ForwardingListener listener;

    public LongPressTimeoutRunnable(ForwardingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.clearCallbacks();
        View source = listener.sourceView;
        if (!source.isEnabled() || source.isLongClickable() || !listener.onForwardingStarted()) return;
        source.getParent().requestDisallowInterceptTouchEvent(true);
        // Cancel the source view's own touch stream so it fires no click.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        source.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
        listener.isForwarding = true;
    }
}
