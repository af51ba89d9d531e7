/*
 * Defines an activity that finishes itself in onCreate right after the base setup, so starting it
 * through launch brings it up and closes it at once.
 */
package projekt.launcher.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.BaseActivity;

public class KustomAutoFinishActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, KustomAutoFinishActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
