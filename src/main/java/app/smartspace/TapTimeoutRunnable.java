package app.smartspace;

/**
 * Runs a tap timeout after a press on the source view: from then on its parent may not take the
 * touch stream away.
 */
public class TapTimeoutRunnable implements Runnable {

    public final ForwardingListener listener;

    public TapTimeoutRunnable(ForwardingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.sourceView.getParent().requestDisallowInterceptTouchEvent(true);
    }
}
