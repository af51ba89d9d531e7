package com.android.launcher3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.preference.Preference;

import com.android.vending.billing.BillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.smartspace.Purchase;
import app.smartspace.ThemeColors;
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
     * Starts an app for the launcher: startRunnable does the start.
     */
    public static void launchActivity(Context context, android.content.ComponentName component,
            Bundle options, Runnable startRunnable) {
        startRunnable.run();
    }

    /**
     * Whether the Google app, which serves the feed page, is installed.
     */
    public static boolean canUseGoogleFeed(Context context) {
        return existsApp(context.getPackageManager(), "com.google.android.googlequicksearchbox");
    }

    public static boolean isSesameInstalled(Context context) {
        return existsApp(context.getPackageManager(), "ninja.sesame.app.edge");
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
