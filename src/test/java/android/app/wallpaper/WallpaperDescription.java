package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stand-in for Android 16's WallpaperDescription, which the API 35 android-all jar lacks:
 * Robolectric 4.18.1's wallpaper shadow names it in its method signatures, so without it the
 * first use of WallpaperManager fails under sdk=35. Nothing calls it there.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
