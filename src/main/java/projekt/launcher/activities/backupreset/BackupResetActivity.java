package projekt.launcher.activities.backupreset;

import android.content.Intent;
import android.os.Bundle;

import common.BaseActivity;

import projekt.launcher.R;

/**
 * The backup screen's entry point, reached from the settings host.
 */
public class BackupResetActivity extends BaseActivity {

    /**
     * The folder that backups are written to, ending in "/".
     */
    public static String backupDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backupDir = getFilesDir() + "/backups/";
        setContentView(R.layout.backup_reset_activity);
        findViewById(R.id.backup).setOnClickListener(v -> startActivity(new Intent(this, BackupActivity.class)));
    }
}
