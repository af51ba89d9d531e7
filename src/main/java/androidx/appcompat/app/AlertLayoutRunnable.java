/*
 * Defers a scroll-indicator update for an alert dialog: when run, it passes the controller's
 * scroll view with the stored content and bottom views to AlertController.manageScrollIndicators.
 */
package androidx.appcompat.app;

import android.view.View;

import androidx.appcompat.app.AlertController;

public class AlertLayoutRunnable implements Runnable {

    public final AlertController controller;
    public final View contentView;
    public final View bottomView;

    public AlertLayoutRunnable(
            final AlertController controller,
            final View contentView,
            final View bottomView) {
        this.controller = controller;
        this.contentView = contentView;
        this.bottomView = bottomView;
    }

    @Override
    public void run() {
        AlertController.manageScrollIndicators(controller.mScrollView, contentView, bottomView);
    }

}
