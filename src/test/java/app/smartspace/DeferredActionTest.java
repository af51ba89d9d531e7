package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.android.launcher3.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.ActionChooserActivity$ItemsTask;

@RunWith(RobolectricTestRunner.class)
public class DeferredActionTest {

    @Test
    public void chooserShowsLoadedItems() {
        ActionChooserActivity activity = Robolectric.buildActivity(ActionChooserActivity.class).setup().get();
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.list;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Launcher", list.getAdapter().getItem(0).toString());
        try {
            new DeferredAction(0, new ActionChooserActivity$ItemsTask(activity), null).run();
            fail();
        } catch (NullPointerException e) {
            assertEquals("items", e.getMessage());
        }
    }

    @Test
    public void containerHidesAndWorkspaceItemsShowAndIntentStarts() {
        Application app = RuntimeEnvironment.getApplication();
        Workspace workspace = new Workspace(app);
        View item = new View(app);
        workspace.addView(item);
        workspace.setPageItemsHidden(true);
        ShortcutAndWidgetContainer contents = new ShortcutAndWidgetContainer(app);
        new DeferredAction(1, contents, workspace).run();
        assertEquals(View.GONE, contents.getVisibility());
        assertEquals(View.VISIBLE, item.getVisibility());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        new DeferredAction(2, app, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).run();
        assertSame(intent, shadowOf(app).getNextStartedActivity());
    }
}
