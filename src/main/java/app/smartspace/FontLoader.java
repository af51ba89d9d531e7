package app.smartspace;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads typefaces from font files.
 */
public final class FontLoader {

    /**
     * The font in the file at path. When the file can't be read: the bundled font with fallback,
     * else null.
     */
    public static Typeface load(Context context, String path, boolean fallback) {
        try {
            return Typeface.createFromFile(path);
        } catch (RuntimeException e) {
            return fallback ? Typeface.createFromAsset(context.getAssets(), "fonts/GoogleSans-Regular.ttf") : null;
        }
    }
}
