package com.android.launcher3.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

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
}
