package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomizeHostTest {

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPagesTogglesDeleteAndDragReorders() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((SettingsActivity.MainFragment) activity.getCurrentFragment())
                .getPreferenceScreen().getPreference(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomizeHost host = (CustomizeHost) activity.getCurrentFragment();
        RecyclerView list = (RecyclerView) host.getView();
        View weather = list.getChildAt(0);
        View iconPack = list.getChildAt(1);
        assertEquals("Weather", ((TextView) weather.findViewById(R.id.title)).getText().toString());
        assertTrue(((android.widget.ImageView) weather.findViewById(R.id.overview_icon)).getDrawable() != null);

        // Only a default page's row keeps its delete box off; the others toggle it.
        weather.performClick();
        iconPack.performClick();
        assertFalse(((CheckBox) weather.findViewById(R.id.delete)).isChecked());
        assertTrue(((CheckBox) iconPack.findViewById(R.id.delete)).isChecked());

        View handle = weather.findViewById(R.id.handle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = weather.getTop() + weather.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + i * weather.getHeight() * 0.4f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + weather.getHeight() * 1.6f);
        assertEquals("iconpack,weather,edit_page", String.join(",", host.pages));
        assertEquals("iconpack,weather,edit_page", App.getPrefs().getString(CustomizeHost.KEY_PAGES, null));
    }
}
