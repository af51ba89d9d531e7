/*
 * Runs a first-launch walkthrough in one container. onCreate shows the welcome step, and advance()
 * picks the next step from the tag of the step shown now. On Marshmallow and later it moves to the
 * permission step; otherwise, or after the permission step, it clears the first-start flag and
 * closes the task after a short delay. currentFragmentTag is the state these methods share:
 * onCreate and showFragment set it, and after recreation it is read back from the fragment
 * manager. Permission results that reach the activity are passed on to the attached
 * PermissionFragment.
 */
package projekt.launcher.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.launcher3.Utilities;

import common.BaseFragment;
import common.BaseActivity;
import common.PermissionFragment;
import common.WelcomeFragment;

import projekt.launcher.App;
import projekt.launcher.R;

public class IntroActivity extends BaseActivity {

    /**
     * Simple class name of the step shown last. advance compares it against the step classes, so
     * onCreate or showFragment must set it before advance runs.
     */
    public String currentFragmentTag;

    @SuppressLint("ApplySharedPref")
    public void advance() {
        // A tag that matches neither step falls through both branches, and advance then does
        // nothing.
        if(currentFragmentTag.equals(WelcomeFragment.class.getSimpleName())) {
            if(Utilities.ATLEAST_MARSHMALLOW) {
                showFragment(IntroActivity.this, new PermissionFragment());
            } else {
                // Runtime permissions only exist from Marshmallow on, so older systems skip the
                // permission step and mark the first start as done here.
                App.getPrefs().edit().putBoolean("pref_first_start", false).apply();
                // finishAffinity closes this activity and the ones below it in the same task; the
                // Handler runs it 200 ms later on the calling thread's looper.
                new Handler().postDelayed(IntroActivity.this::finishAffinity, 200);
            }
        } else if(currentFragmentTag.equals(PermissionFragment.class.getSimpleName())) {
            App.getPrefs().edit().putBoolean("pref_first_start", false).apply();
            new Handler().postDelayed(IntroActivity.this::finishAffinity, 200);
        }
    }

    public void showFragment(IntroActivity activity, BaseFragment fragment) {
        // The tag is set before commit, so advance sees the new step at once even though the
        // transaction runs later.
        currentFragmentTag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.intro_fade_in, R.animator.intro_fade_out,
                R.animator.intro_fade_in, R.animator.intro_fade_out);
        transaction.replace(R.id.container, fragment, currentFragmentTag);
        // Each step goes on the back stack under its own tag, so Back returns to the previous
        // step.
        transaction.addToBackStack(currentFragmentTag);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        if (savedInstanceState != null) {
            // Recreated: the fragment manager brings back the step shown, and its tag goes on
            currentFragmentTag = getSupportFragmentManager().findFragmentById(R.id.container).getTag();
            return;
        }

        WelcomeFragment welcomeFragment = new WelcomeFragment();
        currentFragmentTag = WelcomeFragment.class.getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
        transaction.replace(R.id.container, welcomeFragment, WelcomeFragment.class.getSimpleName());
        transaction.addToBackStack(WelcomeFragment.class.getSimpleName());
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The match is on the exact class name, so subclasses don't count. Only the first match
        // gets the result, and nothing happens if no PermissionFragment is attached.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getName().equals(PermissionFragment.class.getName())) {
                ((PermissionFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }
}
