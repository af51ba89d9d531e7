package common;

import android.util.Log;

import java.io.IOException;

import projekt.launcher.activities.backupreset.BackupActivity;

/**
 * Writes the backup named by the screen's title off the UI thread, then dismisses the progress
 * dialog.
 */
public class BackupThread extends Thread {

    private final BackupActivity activity;
    private final String title;

    public BackupThread(BackupActivity activity) {
        this.activity = activity;
        this.title = activity.titleEditText.getText().toString();
    }

    @Override
    public void run() {
        try {
            BackupActivity.createBackup(activity, title);
        } catch (IOException e) {
            Log.e(BackupActivity.TAG, "Backup failed", e);
        }
        activity.runOnUiThread(() -> activity.progressDialog.dismiss());
    }
}
