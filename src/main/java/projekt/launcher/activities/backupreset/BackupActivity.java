/*
 * Builds a zip backup of launcher data chosen on this screen. onCreate sets up the toolbar and a
 * title field filled with today's date. It also adds a wallpaper checkbox, unchecked and disabled
 * for a live wallpaper, and a preview screenshot of the launcher's root view. The apply button
 * shows a progress dialog and starts a BackupThread with this activity. createBackup reads the
 * checkboxes and screenshot from the activity, stages preview and wallpaper PNGs in the backup
 * directory, zips the chosen files into a file named after the title with a .backup extension,
 * deletes the staged PNGs and posts a toast. Back, the toolbar and onPause all finish the screen.
 */
package projekt.launcher.activities.backupreset;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherRootView;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import common.BackupThread;
import common.BaseActivity;
import common.PreviewLayoutListener;
import common.ThemeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import projekt.launcher.R;
import projekt.launcher.views.OffsetImageView;

@SuppressWarnings({"IOStreamConstructor", "ResultOfMethodCallIgnored"})
public class BackupActivity extends BaseActivity {

    // Generic static fields
    public static final String TAG = BackupActivity.class.getSimpleName();

    // Static backup functions
    public static void createBackup(final BackupActivity activity, String title) throws IOException {
        // The selections are read from the activity's views when this runs, not captured when
        // apply was pressed.
        CheckBox settingsCheckBox = activity.findViewById(R.id.checkbox_settings);
        CheckBox homescreenCheckBox = activity.findViewById(R.id.checkbox_homescreen);
        // Source files for the homescreen entries. The settings entry comes from the preferences
        // XML in the app's shared_prefs folder.
        File dbFile = UiThreadHelper.getDatabaseFile("launcher.db");
        File iconFile = UiThreadHelper.getDatabaseFile("app_icons.db");
        File widgetsDbFile = UiThreadHelper.getDatabaseFile("widgetpreviews.db");
        File prefFile = new File(activity.getFilesDir().getParent() + "/shared_prefs/", "projekt.launcher_preferences.xml");
        // A path separator in the title (a date format with slashes) must not open a subfolder
        File backupFile = new File(BackupResetActivity.backupDir + title.replace(File.separatorChar, '-') + ".backup");
        // The wallpaper and preview PNGs are staged beside the backup file and deleted once they
        // have been zipped.
        File wallpaperFile = new File(BackupResetActivity.backupDir + "wallpaper.png");
        File previewFile = new File(BackupResetActivity.backupDir + "preview.png");

        // An older backup with the same name is replaced. If it can't be deleted, an IOException
        // without a message stops the method before anything is written. For example, the title
        // "a/b" targets a-b.backup in the backup directory.
        if (!backupFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            backupFile.getParentFile().mkdirs();
        } else if (!backupFile.delete()) {
            throw new IOException();
        }

        if (previewFile.exists()) {
            previewFile.delete();
        } else {
            previewFile.getParentFile().mkdirs();
        }

        // preview.png is always created. When no screenshot exists it stays empty, but it is still
        // zipped.
        try (FileOutputStream fileOutputStream = new FileOutputStream(previewFile)) {
            if (activity.screenshot != null) {
                activity.screenshot.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        }

        // The wallpaper is staged only when the box is both checked and enabled; onCreate disables
        // the box for a live wallpaper.
        if (activity.wallpaperCheckBox.isChecked() && activity.wallpaperCheckBox.isEnabled()) {
            if (wallpaperFile.exists()) {
                wallpaperFile.delete();
            } else {
                wallpaperFile.getParentFile().mkdirs();
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(wallpaperFile)) {
                Bitmap wallpaperBmp = UiThreadHelper.getWallpaperBitmap(activity);
                // A null bitmap leaves an empty wallpaper.png, which is still added to the
                // archive.
                if (wallpaperBmp != null) wallpaperBmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        }

        // This stream is not in a try-with-resources block; the catch below and the end of the
        // method close it by hand.
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(backupFile));

        ZipEntry zipDbFile = new ZipEntry("launcher.db");
        ZipEntry zipIconFile = new ZipEntry("app_icons.db");
        ZipEntry zipWidgetsDbFile = new ZipEntry("widgetpreviews.db");
        ZipEntry zipPrefFile = new ZipEntry("projekt.launcher_preferences.xml");
        ZipEntry zipWallpaper = new ZipEntry("wallpaper.png");
        ZipEntry zipPreview = new ZipEntry("preview.png");

        // Each entry's comment temporarily holds the path of its source file
        zipDbFile.setComment(dbFile.getPath());
        zipIconFile.setComment(iconFile.getPath());
        zipWidgetsDbFile.setComment(widgetsDbFile.getPath());
        zipPrefFile.setComment(prefFile.getPath());
        zipWallpaper.setComment(wallpaperFile.getPath());
        zipPreview.setComment(previewFile.getPath());

        // Entries are kept in a HashSet, so their order in the archive follows the set's iteration
        // order rather than the order they were added.
        Set<ZipEntry> entries = new HashSet<>();
        // The preview is always included. For example, with only settings checked and a live
        // wallpaper, the archive holds preview.png and the preferences XML.
        entries.add(zipPreview);
        if (settingsCheckBox.isChecked()) entries.add(zipPrefFile);
        if (activity.wallpaperCheckBox.isChecked() && activity.wallpaperCheckBox.isEnabled())
            entries.add(zipWallpaper);
        // The three databases are only ever added together.
        if (homescreenCheckBox.isChecked()) {
            entries.add(zipDbFile);
            entries.add(zipIconFile);
            entries.add(zipWidgetsDbFile);
        }

        for (ZipEntry entry : entries) {
            zipOut.putNextEntry(entry);
            try (FileInputStream fileInputStream = new FileInputStream(new File(entry.getComment()))) {
                // The comment is cleared before the archive is closed, so the local source path is
                // not written into the zip's central directory.
                entry.setComment(null);

                byte[] buffer = new byte[1024];
                int len;
                // The file is copied in chunks of up to 1024 bytes; read returns -1 at the end of
                // the file, which ends the loop.
                while ((len = fileInputStream.read(buffer)) > 0) {
                    zipOut.write(buffer, 0, len);
                }
                zipOut.closeEntry();
            } catch (IOException e) {
                // A source that can't be read leaves no broken backup behind
                zipOut.close();
                backupFile.delete();
                throw e;
            }
        }

        // The staged PNGs are removed whether or not they were zipped. The databases and
        // preferences stay where they are.
        if (wallpaperFile.exists()) wallpaperFile.delete();
        if (previewFile.exists()) previewFile.delete();

        // Closing writes the zip's central directory, so the archive is not complete until this
        // point.
        zipOut.close();
        // runOnUiThread lets this method be called from a worker thread; the toast shows the
        // backup's path.
        activity.runOnUiThread(() ->
                Toast.makeText(activity, activity.getString(R.string.backup_successful, backupFile.getPath()), Toast.LENGTH_LONG).show());
    }

    // Fields
    public ProgressDialog progressDialog;
    // Filled in onCreate when the launcher view already has a size. createBackup writes it as
    // preview.png and leaves that file empty when it is null.
    public Bitmap screenshot;
    public InputMethodManager inputMethodManager;
    // createBackup only takes the wallpaper when this box is both checked and enabled.
    public CheckBox wallpaperCheckBox;
    public EditText titleEditText;
    public View bottomSheet;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch anywhere outside the title field's visible bounds hides its cursor and the
        // keyboard. The event is then dispatched as usual either way.
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        Rect titleEditTextRect = new Rect();
        Rect bottomSheetRect = new Rect();
        titleEditText.getGlobalVisibleRect(titleEditTextRect);
        bottomSheet.getGlobalVisibleRect(bottomSheetRect);
        if (!titleEditTextRect.contains(x, y)) {
            titleEditText.setCursorVisible(false);
            inputMethodManager.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    // Back, the toolbar's up arrow, the custom back view and onPause all end up here.
    public void closeScreen() {
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ThemeHelper(this).apply();
        setContentView(R.layout.backup_activity);

        // Init profile_toolbar
        View toolbarLayout = getLayoutInflater().inflate(R.layout.profile_toolbar, null, false);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            Utilities.themeActionBar(this, supportActionBar);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            supportActionBar.setCustomView(toolbarLayout);
            View customView = supportActionBar.getCustomView();
            View back = customView.findViewById(R.id.back);
            TextView title = customView.findViewById(R.id.title);
            back.setOnClickListener(view -> onBackPressed());
            title.setText(R.string.backup);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Init backup bottom sheet
        View apply = findViewById(R.id.backup_apply);
        apply.setOnClickListener(view -> {
            // The dialog is indeterminate and can't be cancelled. It is kept in the field and is
            // not dismissed in this class.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.backup_loading), true, false);
            BackupThread backupThread = new BackupThread(this);
            backupThread.start();
        });
        boolean isLiveWallpaper = UiThreadHelper.isLiveWallpaper(this);
        wallpaperCheckBox = findViewById(R.id.checkbox_wallpaper);
        // With a live wallpaper the box is both disabled and unchecked, so createBackup leaves the
        // wallpaper out.
        wallpaperCheckBox.setEnabled(!isLiveWallpaper);
        wallpaperCheckBox.setChecked(!isLiveWallpaper);

        titleEditText = findViewById(R.id.title);
        titleEditText.setHint(R.string.backup_hint_text);
        titleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        titleEditText.requestFocus();
        // The keyboard is shown on entry so the title can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        bottomSheet = findViewById(R.id.bottom_sheet);

        Date currentDate = Calendar.getInstance().getTime();
        // The default title is the current date in the locale's default format. createBackup turns
        // any path separators in it into dashes.
        titleEditText.setText(SimpleDateFormat.getDateInstance().format(currentDate));

        titleEditText.setOnTouchListener((view, motionEvent) -> {
            titleEditText.setCursorVisible(true);
            view.performClick();
            return false;
        });

        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Apply is enabled only when the title contains a non-whitespace character, so a
                // title of only spaces disables it.
                apply.setEnabled(s.length() > 0 && !TextUtils.isEmpty(s.toString().trim()));
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        // The first check uses the length alone; the date filled in above makes it enabled.
        apply.setEnabled(titleEditText.getText().length() > 0);

        ImageView screenshotView = findViewById(R.id.preview_image);
        // With no launcher held by LauncherAppState, no preview is built and screenshot stays
        // null.
        Launcher backupLauncher = LauncherAppState.INSTANCE.mLauncher;
        if (backupLauncher != null) {
            final LauncherRootView backupLauncherView = backupLauncher.findViewById(R.id.launcher);
            final OffsetImageView wallpaperView = backupLauncherView.findViewById(R.id.launcher_bg);
            wallpaperView.setImageBitmap(UiThreadHelper.getWallpaperBitmap(this));
            wallpaperView.setOffset(backupLauncher.getLastWallpaperOffsetX(), backupLauncher.getLastWallpaperOffsetY());

            int origWidth = backupLauncherView.getWidth();
            int origHeight = backupLauncherView.getHeight();
            // A zero width or height means the view has not been laid out yet. In that case a
            // global-layout listener takes over.
            if (origWidth > 0 && origHeight > 0) {
                backupLauncher.setIsTakingScreenshot(true);
                // The bitmap uses 4 bytes per pixel, so a 1080×2340 root view needs 1080·2340·4 =
                // 10,108,800 bytes.
                screenshot = Bitmap.createBitmap(backupLauncherView.getWidth(), backupLauncherView.getHeight(), Bitmap.Config.ARGB_8888);
                backupLauncherView.draw(new Canvas(screenshot));
                screenshotView.setImageBitmap(screenshot);
                backupLauncher.setIsTakingScreenshot(false);
                wallpaperView.setImageBitmap(null);
            } else {
                ViewTreeObserver vto = backupLauncherView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new PreviewLayoutListener(this, vto, backupLauncher, backupLauncherView, screenshotView, wallpaperView));
            }
        }

        Utilities.changeActivityTheme(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                closeScreen();
                break;
        }
        // It returns true for every item, so items other than home are consumed without any
        // action.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing finishes the activity, so leaving the screen in any way ends it.
        closeScreen();
    }
}
