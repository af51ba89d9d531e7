package com.android.launcher3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Process;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.android.vending.billing.BillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.smartspace.BiometricAuthCallback;
import app.smartspace.BiometricDialog;
import app.smartspace.BiometricDialogBuilder;
import app.smartspace.FirstAppProvider;
import app.smartspace.Purchase;
import app.smartspace.SecondAppProvider;
import app.smartspace.ThemeColors;
import projekt.launcher.App;
import projekt.launcher.R;

public final class Utilities {

    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean ATLEAST_NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_P = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * The product id of the pro purchase.
     */
    public static final String PRO_PRODUCT_ID = "launcher_pro";

    /**
     * Returns 57895187 only when the billing service reports the pro purchase as owned, else 0.
     */
    public static int isProApp() {
        for (String[] owned : BillingService.getPurchases()) {
            try {
                Purchase purchase = new Purchase(owned[0], owned[1]);
                if (PRO_PRODUCT_ID.equals(purchase.jsonObject.optString("productId"))) {
                    return 57895187;
                }
            } catch (JSONException ignored) {
                // A malformed purchase owns nothing
            }
        }
        return 0;
    }

    /**
     * Unless isPro, the preference can't be changed any more and a tap on it says why. A null
     * preference is ignored.
     */
    public static void setPreferencePro(Context context, Preference preference, boolean isPro) {
        if (preference == null || isPro) return;
        preference.setOnPreferenceChangeListener((pref, newValue) -> false);
        preference.setOnPreferenceClickListener(pref -> {
            Toast.makeText(context, R.string.pro_feature_locked, Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    /**
     * The launchable activities of the current user.
     */
    public static List<LauncherActivityInfo> getLauncherItems(Context context) {
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        return new ArrayList<>(launcherApps.getActivityList(null, Process.myUserHandle()));
    }

    /**
     * Starts an app for the launcher: startRunnable does the start. While the biometric lock is
     * on, an app in "locked_apps" starts only after the user authenticates, unless it was unlocked
     * within the lock timeout (App.lockCache).
     */
    public static void launchActivity(Context context, android.content.ComponentName component,
            Bundle options, Runnable startRunnable) {
        SharedPreferences prefs = App.getPrefs();
        String key = component.flattenToString();
        if (!prefs.getBoolean("fingerprint_lock", false)
                || !prefs.getStringSet("locked_apps", Collections.emptySet()).contains(key)
                || App.lockCache.contains(key)) {
            startRunnable.run();
            return;
        }
        BiometricDialogBuilder builder = new BiometricDialogBuilder(context);
        builder.title = context.getString(R.string.biometric_title_app);
        builder.negativeButtonText = context.getString(R.string.biometric_title_app_cancel);
        new BiometricDialog(builder, null).authenticate(new BiometricAuthCallback(null, () -> {
            long timeout = Long.parseLong(prefs.getString("fingerprint_lock_timeout", "0"));
            if (timeout > 0) {
                App.lockCache.add(key);
                App.lockTimers.add(new CountDownTimer(timeout, timeout) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        App.lockCache.remove(key);
                        App.lockTimers.remove(this);
                    }
                }.start());
            }
            startRunnable.run();
        }));
    }

    /**
     * Applies the hidden dashboards value: stores it at once for the launcher to read.
     */
    public static void updateDashboard(Context context, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_hidden_dashboards", value).apply();
    }

    /**
     * Restarts the launcher: its task is cleared and the launcher started anew.
     */
    public static void restartLauncher(Context context) {
        context.startActivity(new Intent(context, Launcher.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Whether the Google app, which serves the feed page, is installed.
     */
    public static boolean canUseGoogleFeed(Context context) {
        return existsApp(context.getPackageManager(), new FirstAppProvider().getPackageName());
    }

    public static boolean isSesameInstalled(Context context) {
        return existsApp(context.getPackageManager(), new SecondAppProvider().getPackageName());
    }

    /**
     * Whether the package is installed.
     */
    public static boolean existsApp(PackageManager pm, String packageName) {
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Gives the action bar the theme's primary colour.
     */
    public static void themeActionBar(Activity activity, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(ThemeColors.getAttrColor(activity, R.attr.colorPrimary)));
    }

    /**
     * Gives the status bar the theme's dark primary colour.
     */
    public static void changeActivityTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(ThemeColors.getAttrColor(activity, R.attr.colorPrimaryDark));
    }
}
