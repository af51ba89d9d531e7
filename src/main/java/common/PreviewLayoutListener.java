/*
 * Waits for a layout pass in which the launcher's root view has a nonzero size, then draws that
 * view into a new ARGB bitmap stored in the activity's screenshot field and shown in
 * screenshotView. While it draws, the launcher is flagged as taking a screenshot. Afterwards the
 * wallpaper view's image is cleared and the listener unregisters itself, so the capture happens
 * once.
 */
package common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherRootView;

import projekt.launcher.activities.backupreset.BackupActivity;
import projekt.launcher.views.OffsetImageView;

/**
 * Takes the backup's screenshot of the launcher once the launcher is laid out, then removes
 * itself.
 */
public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BackupActivity activity;
    private final ViewTreeObserver observer;
    private final Launcher launcher;
    private final LauncherRootView launcherView;
    private final ImageView screenshotView;
    private final OffsetImageView wallpaperView;

    public PreviewLayoutListener(BackupActivity activity, ViewTreeObserver observer, Launcher launcher,
            LauncherRootView launcherView, ImageView screenshotView, OffsetImageView wallpaperView) {
        this.activity = activity;
        this.observer = observer;
        this.launcher = launcher;
        this.launcherView = launcherView;
        this.screenshotView = screenshotView;
        this.wallpaperView = wallpaperView;
    }

    @Override
    public void onGlobalLayout() {
        // A layout pass made before the view is measured gives a zero size, and a bitmap can't be
        // created with zero width or height; such passes are skipped and the listener stays
        // registered.
        if (launcherView.getWidth() <= 0 || launcherView.getHeight() <= 0) return;
        launcher.setIsTakingScreenshot(true);
        activity.screenshot = Bitmap.createBitmap(launcherView.getWidth(), launcherView.getHeight(), Bitmap.Config.ARGB_8888);
        launcherView.draw(new Canvas(activity.screenshot));
        screenshotView.setImageBitmap(activity.screenshot);
        launcher.setIsTakingScreenshot(false);
        wallpaperView.setImageBitmap(null);
        // A view not yet attached hands its observer's listeners on to its window's observer.
        (observer.isAlive() ? observer : launcherView.getViewTreeObserver()).removeOnGlobalLayoutListener(this);
    }
}
