/*
 * Inflates the intro's permission page and requests the calendar and storage permissions when the
 * page is first created. It shows whether all of them were granted once a result reaches
 * onRequestPermissionsResult. The page's button calls IntroActivity.advance, so the host activity
 * must be an IntroActivity.
 */
package common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import projekt.launcher.R;
import projekt.launcher.activities.IntroActivity;

/**
 * The intro's permission step: asks for the permissions that the launcher's features use (the
 * smartspace's calendar, the drawer blur's storage), shows the result that IntroActivity hands
 * on, and its button ends the intro.
 */
public class PermissionFragment extends BaseFragment {

    public static final int REQUEST_CODE = 1;
    public static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public TextView status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.intro_permission_fragment, container, false);
        status = view.findViewById(R.id.intro_status);
        view.findViewById(R.id.intro_button).setOnClickListener(v -> ((IntroActivity) getActivity()).advance());
        // A saved state means the fragment is being recreated, as after a rotation, so the earlier
        // request is not repeated.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST_CODE);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as for a cancelled request, counts as denied; otherwise every entry
        // must be granted, so {granted, denied, granted} gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        status.setText(granted ? R.string.intro_permissions_granted : R.string.intro_permissions_denied);
    }
}
