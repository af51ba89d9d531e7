package com.android.launcher3.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import projekt.launcher.App;

/**
 * Static helpers shared by the launcher's screens.
 */
public class UiThreadHelper {

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Puts the icon names that contain filterText (lower case) into the adapter. With section
     * names (one per icon name), each section's title goes before its first kept icon.
     */
    public static void filterIcons(String filterText, List<String> sectionNames,
            List<String> iconNames, ArrayAdapter<String> adapter) {
        List<String> rows = new ArrayList<>();
        String section = null;
        for (int i = 0; i < iconNames.size(); i++) {
            if (!iconNames.get(i).toLowerCase().contains(filterText)) continue;
            if (sectionNames != null && !Objects.equals(sectionNames.get(i), section)) {
                section = sectionNames.get(i);
                rows.add(section);
            }
            rows.add(iconNames.get(i));
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    /**
     * Blur is off on low-RAM devices.
     */
    public static boolean isBlurDisabled(Context context) {
        return context.getSystemService(ActivityManager.class).isLowRamDevice();
    }

    /**
     * Whether the app may read external storage, which the blur needs for the wallpaper.
     */
    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(App.getInstance(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The file of the app's database of that name.
     */
    public static File getDatabaseFile(String name) {
        return App.getInstance().getDatabasePath(name);
    }

    /**
     * The home-screen wallpaper's image, or null when there is none to read.
     */
    public static Bitmap getWallpaperBitmap(Context context) {
        try (ParcelFileDescriptor file = WallpaperManager.getInstance(context)
                .getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
            return file == null ? null : BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isLiveWallpaper(Context context) {
        return WallpaperManager.getInstance(context).getWallpaperInfo() != null;
    }

    /**
     * Whether the biometric prompt can run: hardware, permission and an enrolled biometric.
     */
    public static boolean canAuthenticate(Context context) {
        return hasBiometricHardware(context) && hasBiometricPermission(context)
                && hasEnrolledBiometrics(context);
    }

    /**
     * A fingerprint sensor the framework detects; the biometric prompt needs P.
     */
    public static boolean hasBiometricHardware(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public static boolean hasBiometricPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.USE_BIOMETRIC)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasEnrolledBiometrics(Context context) {
        return hasBiometricHardware(context)
                && context.getSystemService(FingerprintManager.class).hasEnrolledFingerprints();
    }
}
