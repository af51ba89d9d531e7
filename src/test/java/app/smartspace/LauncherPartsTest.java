/*
 * Covers smaller launcher parts one test each under Robolectric: reordering and toggling rows of
 * the overview pages list, the icon chooser fed by an icon pack's drawable XML, the three kinds of
 * DeferredAction, how posted and removed notifications change the per-package notification keys,
 * how PredictedRankContainer shapes tap logging, and the order in which InstalledAppFinder reports
 * provider packages. The tests share only the application and the preferences it holds.
 */
package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static projekt.launcher.SettingsActivityTest.idle;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.ShortcutAndWidgetContainer;
import com.android.launcher3.Workspace;
import com.android.launcher3.logging.UserEventDispatcher;
import com.android.launcher3.notification.NotificationListener;
import com.android.launcher3.userevent.nano.LauncherLogProto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.SettingsActivityTest;
import projekt.launcher.activities.ActionChooserActivity;
import projekt.launcher.activities.ChooseIconActivity;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A bare PackageInfo is enough for a lookup by package name through the shadow package
     * manager.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Each event gets the current uptime and is followed by idling, so the RecyclerView handles
     * the drag step before the next event arrives.
     */
    private static void touch(View list, int action, float x, float y) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    @Test
    public void overviewPagesListToggleDeleteAndDragReorders() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) SettingsActivityTest.open(activity, CustomizeHost.class).getView();
        View weather = list.getChildAt(0), iconPack = list.getChildAt(1);
        assertEquals("Weather", ((TextView) weather.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) weather.findViewById(R.id.overview_icon)).getDrawable());
        weather.performClick();
        iconPack.performClick();
        assertFalse(((CheckBox) weather.findViewById(R.id.delete)).isChecked());
        assertTrue(((CheckBox) iconPack.findViewById(R.id.delete)).isChecked());

        View handle = weather.findViewById(R.id.handle);
        // The touch starts at the centre of weather's drag handle: x in the middle of the handle
        // and y at half the row height.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = weather.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // With y equal to half a row height h, the moves reach 1.8y, 2.6y, 3.4y and 4.2y, so the
        // release at 4.2y = 2.1h drops weather below iconpack.
        for (int i = 1; i <= 4; i++) touch(list, MotionEvent.ACTION_MOVE, x, y + i * y * 0.8f);
        touch(list, MotionEvent.ACTION_UP, x, y * 4.2f);
        // The page order is stored as one comma-separated string of keys.
        assertEquals("iconpack,weather,edit_page", App.getPrefs().getString(CustomizeHost.KEY_PAGES, null));
    }

    @Test
    public void iconChooserListsPackAndSearchFiltersSectionOrAll() throws Exception {
        // An icon pack whose res/xml/drawable.xml names the launcher's drawables
        XmlPullParser xml = Xml.newPullParser();
        // Two categories give five entries in order: Pages, overview_page_weather, ic_drag_handle,
        // Tools, overview_page_weather, so index 2 is ic_drag_handle.
        xml.setInput(new StringReader("<r><category title='Pages'/><item drawable='overview_page_weather'/>"
                + "<item drawable='ic_drag_handle'/><category title='Tools'/><item drawable='overview_page_weather'/></r>"));
        // Each call is forwarded to the XmlPullParser method with the same name and parameter
        // types, so only methods that XmlPullParser declares can be used on the proxy.
        Object parser = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {XmlResourceParser.class},
                (p, m, args) -> XmlPullParser.class.getMethod(m.getName(), m.getParameterTypes()).invoke(xml, args));
        install("a.icons");
        // The pack's Resources look every name up in the launcher's own package, so the drawables
        // named in the XML resolve, and getXml returns the proxy for any id.
        ShadowPackageManager.resources.put("a.icons", new Resources(app.getAssets(), null, null) {
            @Override public int getIdentifier(String name, String type, String pkg) {
                return super.getIdentifier(name, type, app.getPackageName());
            }
            @Override public XmlResourceParser getXml(int id) {
                return (XmlResourceParser) parser;
            }
        });
        ChooseIconActivity activity = Robolectric.buildActivity(ChooseIconActivity.class, new Intent()
                .putExtra("icon_pack", "a.icons")).setup().get();
        assertEquals(5, activity.iconAdapter.getCount());
        assertEquals("ic_drag_handle", activity.iconAdapter.getItem(2));
        assertNotNull(((TextView) activity.iconAdapter.getView(1, null, null)).getCompoundDrawables()[0]);
        ((SearchView) activity.findViewById(R.id.search)).setQuery("WEATHER", false);
        assertEquals(4, activity.iconAdapter.getCount());
        assertEquals("Tools", activity.iconAdapter.getItem(2));
        // show_all is expected to collapse the list to a single entry.
        activity.findViewById(R.id.show_all).performClick();
        assertEquals(1, activity.iconAdapter.getCount());
    }

    @Test
    public void deferredActionsShowItemsShowPageItemsAndStartIntent() {
        ActionChooserActivity chooser = Robolectric.buildActivity(ActionChooserActivity.class).setup().get();
        // The worker looper runs first so the chooser's data is loaded; the main looper then
        // delivers it to the list.
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        idle();
        assertEquals("Launcher", chooser.list.getAdapter().getItem(0).toString());
        try {
            // Kind 0 given null as its third argument is expected to fail with a
            // NullPointerException whose message is "items"; the AssertionError fails the test if
            // nothing is thrown.
            new DeferredAction(0, new ActionChooserActivity.ItemsTask(chooser), null).run();
            throw new AssertionError();
        } catch (NullPointerException e) {
            assertEquals("items", e.getMessage());
        }

        Workspace workspace = new Workspace(app);
        View item = new View(app);
        workspace.addView(item);
        // With the workspace's page items hidden, kind 1 hides the given container but leaves the
        // workspace's own child visible.
        workspace.setPageItemsHidden(true);
        ShortcutAndWidgetContainer contents = new ShortcutAndWidgetContainer(app);
        new DeferredAction(1, contents, workspace).run();
        assertEquals(View.GONE, contents.getVisibility());
        assertEquals(View.VISIBLE, item.getVisibility());

        // Kind 2 starts the intent from the given context; NEW_TASK is set because the application
        // is not an activity.
        new DeferredAction(2, app, new Intent("test.VIEW").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).run();
        assertEquals("test.VIEW", shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Only the id varies, so notifications built with the same id count as the same notification
     * from a.mail.
     */
    private static StatusBarNotification notification(int id) {
        return new StatusBarNotification("a.mail", null, id, null, 1, 0, new Notification(), Process.myUserHandle(), null, 0);
    }

    @Test
    public void notificationsPostedAndRemovedUpdateTheAppsCount() {
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        // Ids 1 and 2 give two keys, and reposting 2 adds none; removing both must drop the
        // package from the map, not leave an empty entry.
        listener.onNotificationPosted(notification(1));
        listener.onNotificationPosted(notification(2));
        listener.onNotificationPosted(notification(2)); // an update is no new notification
        idle();
        assertEquals(2, LauncherAppState.INSTANCE.mNotificationKeys.get("a.mail").size());
        listener.onNotificationRemoved(notification(1));
        listener.onNotificationRemoved(notification(2));
        idle();
        assertFalse(LauncherAppState.INSTANCE.mNotificationKeys.containsKey("a.mail"));
    }

    @Test
    public void tapInPredictedRankContainerLogsTypeAndRank() {
        // Rank 3 logs container type 7 with predictedRank 3; rank -1 logs type 8 with
        // predictedRank clamped to 0. logged[0] is the icon and logged[1] its container.
        for (int rank : new int[] {3, -1}) {
            PredictedRankContainer container = new PredictedRankContainer(app, rank);
            View icon = new View(app);
            container.addView(icon);
            LauncherLogProto.Target[] logged = UserEventDispatcher.logTap(icon);
            assertEquals(rank < 0 ? 8 : 7, logged[1].containerType);
            assertEquals(Math.max(rank, 0), logged[0].predictedRank);
        }
    }

    @Test
    public void installedProvidersInProviderOrder() {
        // With no provider installed the list is empty; the second check shows that the result
        // follows the finder's own order, not install order.
        assertEquals("[]", InstalledAppFinder.findInstalledPackages(app).toString());
        install("ninja.sesame.app.edge");
        install("com.google.android.googlequicksearchbox");
        assertEquals("[com.google.android.googlequicksearchbox, ninja.sesame.app.edge]",
                InstalledAppFinder.findInstalledPackages(app).toString());
    }
}
