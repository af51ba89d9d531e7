/*
 * Follows a chain of activity starts beginning at HOME: each resolved activity is built and set
 * up, its screen recorded, and the intent it started becomes the next to open. The loop ends when
 * nothing was started, when no activity resolves the intent, or after ten screens. Native graphics
 * mode gives the drawing real pixels.
 */
package projekt.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Starts the launcher as HOME, then each screen it
 * starts; prints each screen's visible text and writes its picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowLauncher {

    @Test
    public void show() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        File dir = new File("target/screens");
        // The folder is relative to the working directory; mkdirs returning false because it
        // already exists is ignored.
        dir.mkdirs();
        // The cap of 10 stops a chain of screens that keep starting one another.
        for (int i = 0; intent != null && i < 10; i++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("== nothing here handles " + intent);
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Draining the main looper lets posted layout and fragment work finish before text and
            // pixels are read.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + cls.getSimpleName());
            printText(root);
            // An unlaid-out view has width or height 0, which createBitmap rejects, so each side
            // is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Files are numbered from 1 in start order, for example 1-Launcher.png for a first
            // screen named Launcher.
            File png = new File(dir, (i + 1) + "-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + png.getAbsolutePath());
            // getNextStartedActivity removes the intent it returns from the queue; null ends the
            // loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void printText(View view) {
        // isShown is false when the view or any ancestor is not visible or it is detached, so
        // hidden subtrees are skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
