package app.smartspace;

import android.os.Handler;
import android.os.Looper;

import androidx.preference.ListPreference;

import com.android.launcher3.Utilities;

import projekt.launcher.fragments.behaviour.GesturesFragment;

/**
 * Loads the launchable apps off the UI thread, then closes the loading dialog and shows the app
 * picker for the gesture.
 */
public class AppLoadTask implements Runnable {
    public final GesturesFragment fragment;
    public final ListPreference pref;

    public AppLoadTask(GesturesFragment fragment, ListPreference pref) {
        this.fragment = fragment;
        this.pref = pref;
    }

    @Override
    public void run() {
        fragment.launcherItems = Utilities.getLauncherItems(fragment.context);
        new Handler(Looper.getMainLooper()).post(() -> {
            fragment.progressDialog.dismiss();
            GesturesFragment.openAppPicker(fragment, pref);
        });
    }
}
