/*
 * Shows the platform BiometricPrompt with the title, subtitle and cancel text held in a
 * BiometricDialogBuilder, and routes the outcome to a BiometricAuthCallback.
 */
package app.smartspace;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.RequiresApi;

import java.util.concurrent.Executor;

/**
 * Asks for the user's biometrics with the framework's prompt.
 */
@RequiresApi(Build.VERSION_CODES.P)
public class BiometricDialog {

    public final BiometricDialogBuilder builder;
    /**
     * Runs the prompt's callbacks; null means the main thread.
     */
    public final Executor executor;

    public BiometricDialog(BiometricDialogBuilder builder, Executor executor) {
        this.builder = builder;
        // Falls back to the context's main executor, which exists from API 28, the level this
        // class requires.
        this.executor = executor != null ? executor : builder.context.getMainExecutor();
    }

    public void authenticate(BiometricAuthCallback callback) {
        // A new CancellationSignal is made for each call and not kept, so this class cannot cancel
        // the prompt; the negative button's listener is empty, so tapping it runs no code here.
        new BiometricPrompt.Builder(builder.context)
                .setTitle(builder.title)
                .setSubtitle(builder.subtitle)
                .setNegativeButton(builder.negativeButtonText, executor, (dialog, which) -> { })
                .build()
                .authenticate(new CancellationSignal(), executor, callback);
    }
}
