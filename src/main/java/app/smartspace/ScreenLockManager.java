package app.smartspace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.util.LooperExecutor;

import java.io.IOException;

import projekt.launcher.R;

/**
 * Access the screen lock modes need.
 */
public final class ScreenLockManager {
    public static final ScreenLockManager INSTANCE = new ScreenLockManager();

    /**
     * Asks for root; exits with 0 only when root is granted.
     */
    public String[] rootCommand = {"su", "-c", "id"};

    /**
     * Asks for root on the worker looper, as su may wait for the user; tells the user when it is
     * refused.
     */
    public void ensureRootAccess(Context context) {
        Context app = context.getApplicationContext();
        new LooperExecutor(LauncherModel.getWorkerLooper()).execute(() -> {
            boolean granted;
            try {
                granted = Runtime.getRuntime().exec(rootCommand).waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                granted = false;
            }
            if (!granted) {
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(app, R.string.root_access_denied, Toast.LENGTH_LONG).show());
            }
        });
    }
}
