package app.smartspace;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

/**
 * Runs the runnable once the user is authenticated, unless the fragment that asked has left its
 * screen meanwhile (a null fragment never leaves).
 */
@RequiresApi(Build.VERSION_CODES.P)
public class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final Fragment fragment;
    public final Runnable runnable;

    public BiometricAuthCallback(Fragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        if (fragment == null || fragment.isAdded()) {
            runnable.run();
        }
    }
}
