/*
 * Drives the backup screen end to end: opened from the reset screen, it shows a preview once the
 * launcher is visible, offers today's date as the title and writes a zip named after the title.
 * backUp clicks apply, waits for the dialog to close, checks the success toast and returns the
 * zip's entry names. A second part installs a live wallpaper through a parcel to show the
 * wallpaper box disabled and unchecked.
 */
package projekt.launcher.activities.backupreset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.launcher3.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import projekt.launcher.App;
import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    @Test
    public void backupZipsTheCheckedPartsWithTheLauncherPreview() throws Exception {
        // commit writes at once, so the flag is set before the launcher is created;
        // IntroActivityTest shows a first start opens the intro.
        App.getPrefs().edit().putBoolean("pref_first_start", false).commit();
        // A bitmap wallpaper gives the backup a wallpaper image to write.
        WallpaperManager.getInstance(App.getInstance()).setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Created only, not started, so the backup screen opens while the launcher is not yet
        // visible.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).create();
        BackupResetActivity reset = Robolectric.buildActivity(BackupResetActivity.class).setup().get();
        reset.findViewById(R.id.backup).performClick();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class,
                shadowOf(reset).getNextStartedActivity()).setup().get();
        assertNull(backup.screenshot);
        // Only after the launcher becomes visible and the looper drains does the preview image get
        // a drawable.
        launcher.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) backup.findViewById(R.id.preview_image)).getDrawable());

        // The default title is today's date in the default locale's date format.
        assertEquals(SimpleDateFormat.getDateInstance().format(new Date()), backup.titleEditText.getText().toString());
        // A title of spaces alone disables apply, so whitespace counts as empty.
        backup.titleEditText.setText("  ");
        assertFalse(backup.findViewById(R.id.backup_apply).isEnabled());
        backup.titleEditText.setText("mine");
        // With every box checked and a bitmap wallpaper the zip holds six entries.
        assertEquals(Set.of("preview.png", "projekt.launcher_preferences.xml", "wallpaper.png",
                "launcher.db", "app_icons.db", "widgetpreviews.db"), backUp(backup, "mine"));
        // A date format with slashes still names one file in the backup folder
        backup.titleEditText.setText("17/12/2026");
        // Each slash in the title becomes a dash in the file name.
        assertTrue(backUp(backup, "17-12-2026").contains("preview.png"));
        // The home (up) item finishes the screen.
        backup.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(backup.isFinishing());

        // A live wallpaper (its info read from a parcel): the box is off; only the preview is written
        Parcel parcel = Parcel.obtain();
        parcel.writeString(null);
        for (int i = 0; i < 7; i++) parcel.writeInt(0);
        parcel.writeString(null);
        parcel.writeInt(0);
        parcel.writeInt(0);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.applicationInfo = new ApplicationInfo();
        service.writeToParcel(parcel, 0);
        // Rewinding lets CREATOR read from the first written value.
        parcel.setDataPosition(0);
        // The shadow's static field is set by reflection so backup screens built afterwards see a
        // live wallpaper.
        ReflectionHelpers.setStaticField(ShadowWallpaperManager.class, "wallpaperInfo",
                WallpaperInfo.CREATOR.createFromParcel(parcel));
        ActivityController<BackupActivity> controller = Robolectric.buildActivity(BackupActivity.class).setup();
        backup = controller.get();
        assertFalse(backup.wallpaperCheckBox.isEnabled() || backup.wallpaperCheckBox.isChecked());
        ((CheckBox) backup.findViewById(R.id.checkbox_settings)).setChecked(false);
        ((CheckBox) backup.findViewById(R.id.checkbox_homescreen)).setChecked(false);
        backup.titleEditText.setText("bare");
        // With all three boxes off, only the preview is written.
        assertEquals(Set.of("preview.png"), backUp(backup, "bare"));
        // Pausing the backup screen finishes it.
        controller.pause();
        assertTrue(backup.isFinishing());
        launcher.pause().stop().destroy();
    }

    private static Set<String> backUp(BackupActivity backup, String title) throws Exception {
        backup.findViewById(R.id.backup_apply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each round sleeps 20 ms and then runs what the main looper holds, up to 500 rounds,
        // about 10 s; a dialog still showing then falls through to the checks below.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The path is backupDir followed directly by the title and .backup, with no separator
        // added.
        File file = new File(BackupResetActivity.backupDir + title + ".backup");
        // The success toast must name that same file path.
        assertEquals(backup.getString(R.string.backup_successful, file.getPath()), ShadowToast.getTextOfLatestToast());
        try (ZipFile zip = new ZipFile(file)) {
            return zip.stream().map(ZipEntry::getName).collect(Collectors.toSet());
        }
    }
}
