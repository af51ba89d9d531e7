package com.android.launcher3;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.dragndrop.DragLayer;

import common.BaseActivity;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.IntroActivity;
import projekt.launcher.views.smartspace.SmartspaceView;

import java.util.Arrays;
import java.util.List;

/**
 * The home screen: the activity the manifest names as HOME and MAIN.
 */
public class Launcher extends BaseActivity {

    public DeviceProfile mDeviceProfile;
    public DragLayer mDragLayer;
    public SmartspaceView mSmartspace;
    /**
     * The settings that SmartspaceView reads as it is made; a change to one makes it stale.
     */
    private static final List<String> SMARTSPACE_SETTINGS = Arrays.asList("pref_smartspace",
            "pref_show_smartspace_in_dock", "pref_smartspace_color_toggle", "pref_smartspace_color",
            "pref_smartspace_font", "pref_font_path", "pref_smartspace_text_shadow");
    private boolean mSmartspaceStale = true;
    private final SharedPreferences.OnSharedPreferenceChangeListener mSmartspaceSettingsListener =
            (prefs, key) -> mSmartspaceStale |= SMARTSPACE_SETTINGS.contains(key);
    public float mLastWallpaperOffsetX = 0.5f;
    public float mLastWallpaperOffsetY = 0.5f;
    /**
     * Set only while the home screen is drawn into a screenshot.
     */
    public boolean mIsTakingScreenshot;

    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return (Launcher) ((ContextWrapper) context).getBaseContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.INSTANCE.mLauncher = this;
        mDeviceProfile = new DeviceProfile(this);
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        LauncherDbHelper.createAll(this);
        App.getPrefs().registerOnSharedPreferenceChangeListener(mSmartspaceSettingsListener);
        if (App.getPrefs().getBoolean("pref_first_start", true)) startActivity(new Intent(this, IntroActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindSmartspace();
        mSmartspace.refresh();
    }

    /**
     * Puts a workspace smartspace made from the stored settings in its container, in place of the
     * old one; it is hidden while it is turned off. Made on the first resume, and again on a
     * resume after one of its settings changed; otherwise the current one stays.
     */
    private void bindSmartspace() {
        if (!mSmartspaceStale) return;
        mSmartspaceStale = false;
        ViewGroup smartspaceContainer = findViewById(R.id.smartspace_container);
        if (mSmartspace != null) {
            mSmartspace.unregister();
            smartspaceContainer.removeView(mSmartspace);
        }
        mSmartspace = (SmartspaceView) getLayoutInflater().inflate(
                R.layout.search_container_workspace, smartspaceContainer, false);
        mSmartspace.setVisibility(mSmartspace.smartspaceEnabled ? View.VISIBLE : View.GONE);
        smartspaceContainer.addView(mSmartspace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getPrefs().unregisterOnSharedPreferenceChangeListener(mSmartspaceSettingsListener);
        if (mSmartspace != null) mSmartspace.unregister();
        if (LauncherAppState.INSTANCE.mLauncher == this) {
            LauncherAppState.INSTANCE.mLauncher = null;
        }
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public float getLastWallpaperOffsetX() {
        return mLastWallpaperOffsetX;
    }

    public float getLastWallpaperOffsetY() {
        return mLastWallpaperOffsetY;
    }

    public void setIsTakingScreenshot(boolean isTakingScreenshot) {
        mIsTakingScreenshot = isTakingScreenshot;
    }
}
