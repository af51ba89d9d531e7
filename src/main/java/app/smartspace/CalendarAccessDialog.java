/*
 * Builds a dialog explaining calendar access; Cancel only closes it.
 */
package app.smartspace;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;

/**
 * Asks the user for calendar access; Allow requests READ_CALENDAR with request code 13579.
 */
public class CalendarAccessDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Allow has the hosting activity request READ_CALENDAR with code 13579, so the result
        // arrives in that activity's permission handling; the cast needs the host to be a
        // SettingsActivity.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.calendar_access_title)
                .setMessage(R.string.calendar_access_message)
                .setPositiveButton(R.string.calendar_access_allow, (dialog, which) ->
                        ((SettingsActivity) requireActivity()).requestAppPermissions(
                                new String[]{Manifest.permission.READ_CALENDAR}, 13579))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
