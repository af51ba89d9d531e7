/*
 * Checks that launch starts an intent the manifest resolves, that the activity it opens is already
 * finishing once setup returns, and that its theme sets windowNoDisplay, so no window is shown for
 * it.
 */
package projekt.launcher.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KustomAutoFinishActivityTest {

    @Test
    public void launchStartsAnActivityThatFinishesAtOnceAndShowsNothing() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        KustomAutoFinishActivity.launch(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // A null result here would mean the intent names no declared activity.
        assertNotNull(caller.getPackageManager().resolveActivity(intent, 0));
        KustomAutoFinishActivity activity = Robolectric.buildActivity(KustomAutoFinishActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // The attribute is read from the activity's own theme, as the system would read it.
        TypedArray theme = activity.obtainStyledAttributes(new int[]{android.R.attr.windowNoDisplay});
        assertTrue(theme.getBoolean(0, false));
        // TypedArray must be recycled after use.
        theme.recycle();
    }
}
