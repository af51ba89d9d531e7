/*
 * Sits in the androidx.appcompat.app package so it can reach the package-level mAlert and
 * mScrollView. The test shows a dialog with a long message, posts an AlertLayoutRunnable with two
 * indicator views on the dialog's scroll view, runs the looper, and checks which indicators are
 * showing.
 */
package androidx.appcompat.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertLayoutRunnableTest {

    @Test
    public void scrollIndicatorsShowWhereTheDialogsScrollViewCanScroll() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(new String(new char[200]).replace("\0", "line\n")).show();
        View top = new View(activity);
        View bottom = new View(activity);
        AlertController controller = dialog.mAlert;
        controller.mScrollView.post(new AlertLayoutRunnable(controller, top, bottom));
        // Running the main looper runs the posted runnable.
        shadowOf(Looper.getMainLooper()).idle();
        // The view starts at the top, so there is nothing above to hint at, but there is more
        // content below.
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }
}
