package projekt.launcher;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * The launcher's accessibility service, which the accessibility screen lock mode needs: while the
 * user has it turned on and it is connected, App.accessibilityService holds it.
 */
public class LauncherAccessibilityService extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        App.getInstance().accessibilityService = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        App.getInstance().accessibilityService = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
