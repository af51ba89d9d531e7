/*
 * Builds the launcher's gesture settings screen, where each gesture maps to an action and the
 * "custom_app" action also stores a package under a matching "_package" key. onCreatePreferences
 * loads the XML, restores summaries for gestures already set to an app, wires every gesture list
 * to handleActionChange and applies the pro state to stored preferences. Choosing "custom_app"
 * records the target key in the static pendingPrefKey, shows a blocking progress dialog and queues
 * an AppLoadTask on the model's worker looper; showAppPicker later reads pendingPrefKey to save
 * the chosen package. The screen-lock list asks for accessibility, device-admin or root access,
 * depending on the mode picked.
 */
package projekt.launcher.fragments.behaviour;

import android.app.ProgressDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.LooperExecutor;

import app.smartspace.ActionLabels;
import app.smartspace.AppListAdapter;
import app.smartspace.AppLoadTask;
import app.smartspace.AppPicker;
import app.smartspace.BasePreferenceFragment2;
import app.smartspace.DialogParams;
import app.smartspace.ScreenLockManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.R;

public class GesturesFragment extends BasePreferenceFragment2 {

    public Context context;
    public SharedPreferences prefs;
    /**
     * Created for each "custom_app" choice and shown as non-cancelable, so it blocks the screen
     * until other code closes it.
     */
    public ProgressDialog progressDialog;
    /**
     * Loaded once in onCreatePreferences and handed to the picker adapter, so apps installed later
     * show up only after the screen is rebuilt.
     */
    public List<LauncherActivityInfo> launcherItems;
    /**
     * Static, so it is shared by every instance; handleActionChange must set it before
     * showAppPicker runs, or the picker saves to a stale or null key.
     */
    public static String pendingPrefKey;
    /**
     * Keys skipped when the pro state is applied at the end of onCreatePreferences.
     */
    public static final String[] excludedPrefKeys = {
            "pref_home_down_action"
    };

    /**
     * Reads the shared preferences at construction, but context stays null until
     * onCreatePreferences, which must run before handleActionChange or showAppPicker.
     */
    public GesturesFragment() {
        prefs = App.getPrefs();
    }

    /**
     * Static entry point that forwards to showAppPicker, for code that holds only a fragment
     * reference.
     */
    public static void openAppPicker(GesturesFragment fragment, ListPreference pref) {
        fragment.showAppPicker(pref);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.gestures_preferences);
        context = requireContext();
        launcherItems = Utilities.getLauncherItems(context);

        ListPreference doubleTap = findPreference("pref_double_tap_action");
        ListPreference twoFingerDoubleTap = findPreference("pref_two_finger_double_tap_action");
        ListPreference swipeUp = findPreference("pref_swipe_up_action");
        ListPreference twoFingerSwipeUp = findPreference("pref_two_finger_swipe_up_action");
        ListPreference swipeDown = findPreference("pref_swipe_down_action");
        ListPreference twoFingerSwipeDown = findPreference("pref_two_finger_swipe_down_action");
        ListPreference homeDown = findPreference("pref_home_down_action");
        ListPreference backDown = findPreference("pref_back_down_action");
        ListPreference screenLockMode = findPreference("pref_lock_screen_mode");

        // Android P and newer get different lock-mode entries and values; both arrays are chosen
        // by the same flag so entries and values stay aligned.
        screenLockMode.setEntries(Utilities.ATLEAST_P ? R.array.screen_lock_entries : R.array.screen_lock_entries_pre_p);
        screenLockMode.setEntryValues(Utilities.ATLEAST_P ? R.array.screen_lock_values : R.array.screen_lock_values_pre_p);
        // Each mode first requests the access it needs, yet the listener returns true either way,
        // so the new mode is saved even if access is still missing.
        screenLockMode.setOnPreferenceChangeListener((preference, newValue) -> {
            String prefString = (String) newValue;
            switch (prefString) {
                case "screen_lock_accessibility":
                    ensureAccessibilityService(context);
                    break;
                case "screen_lock_device_admin":
                    ensureDeviceAdmin(context);
                    break;
                case "screen_lock_rooted":
                    ScreenLockManager.INSTANCE.ensureRootAccess(context);
                    break;
            }
            return true;
        });
        // When getEntries() returns at most one element, the list is disabled and the
        // forced-default text is set.
        if (!(screenLockMode.getEntries().length > 1)) {
            screenLockMode.setEnabled(false);
            screenLockMode.setSummary(R.string.pages_lock_mode_default_forced);
        }

        // Restores the "Launch app" summary for any gesture whose stored action is "custom_app",
        // since the XML summary cannot name the chosen app.
        for (ListPreference pref : new ListPreference[]{
                doubleTap, twoFingerDoubleTap, swipeUp, twoFingerSwipeUp,
                swipeDown, twoFingerSwipeDown, homeDown, backDown
        }) {

            String prefKey = pref.getKey();
            String value = prefs.getString(prefKey, null);
            if (value != null && value.equals("custom_app")) {
                // Set the summary if action is Launch App
                String packageName;
                // Maps the action key to its package key, e.g. "pref_swipe_up_action" to
                // "pref_swipe_up_package"; a key outside the list yields null.
                switch (prefKey) {
                    default:
                        packageName = null;
                        break;
                    case "pref_double_tap_action":
                        packageName = "pref_double_tap_package";
                        break;
                    case "pref_two_finger_double_tap_action":
                        packageName = "pref_two_finger_double_tap_package";
                        break;
                    case "pref_swipe_up_action":
                        packageName = "pref_swipe_up_package";
                        break;
                    case "pref_two_finger_swipe_up_action":
                        packageName = "pref_two_finger_swipe_up_package";
                        break;
                    case "pref_swipe_down_action":
                        packageName = "pref_swipe_down_package";
                        break;
                    case "pref_two_finger_swipe_down_action":
                        packageName = "pref_two_finger_swipe_down_package";
                        break;
                    case "pref_home_down_action":
                        packageName = "pref_home_down_package";
                        break;
                    case "pref_back_down_action":
                        packageName = "pref_back_down_package";
                        break;
                }
                PackageManager pm = context.getPackageManager();
                String storedPrefs = prefs.getString(packageName, null);
                String label = null;
                // If the stored package is no longer installed, NameNotFoundException leaves label
                // null and the summary keeps its XML text.
                try {
                    ApplicationInfo ai = pm.getApplicationInfo(storedPrefs, 0);
                    if (ai != null) label = (String) pm.getApplicationLabel(ai);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                if (label != null)
                    pref.setSummary(String.format(getString(R.string.gesture_action_custom_app_dynamic), label));
            }
        }

        doubleTap.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(doubleTap, "pref_double_tap_package", (String) value));

        twoFingerDoubleTap.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(twoFingerDoubleTap, "pref_two_finger_double_tap_package", (String) value));

        swipeUp.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(swipeUp, "pref_swipe_up_package", (String) value));

        twoFingerSwipeUp.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(twoFingerSwipeUp, "pref_two_finger_swipe_up_package", (String) value));

        swipeDown.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(swipeDown, "pref_swipe_down_package", (String) value));

        twoFingerSwipeDown.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(twoFingerSwipeDown, "pref_two_finger_swipe_down_package", (String) value));

        homeDown.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(homeDown, "pref_home_down_package", (String) value));

        backDown.setOnPreferenceChangeListener((pref, value) ->
                handleActionChange(backDown, "pref_back_down_package", (String) value));

        // Apply the pro state to every stored preference except the excluded keys
        SharedPreferences prefs = context.getSharedPreferences(getPreferenceManager().getSharedPreferencesName(), Context.MODE_PRIVATE);
        // This local prefs hides the field; it reads the same default file as App.getPrefs().
        Map<String, ?> keys = prefs.getAll();

        Set<String> pref_list = new HashSet<>();
        // With the single excluded key, every stored key except "pref_home_down_action" is
        // collected; e.g. stored keys {pref_home_down_action, pref_swipe_up_action} give the set
        // {pref_swipe_up_action}.
        for (String pref_key : keys.keySet()) {
            for (String safe_key : excludedPrefKeys) {
                if (!safe_key.equals(pref_key)) {
                    pref_list.add(pref_key);
                }
            }
        }

        for (String key : pref_list) {
            // Stored keys that belong to other screens have no preference here, so findPreference
            // returns null for them and that null is passed on.
            Preference pref = findPreference(key);
            // The pro flag is true only when Utilities.isProApp() returns exactly this constant.
            Utilities.setPreferencePro(requireActivity(), pref, Utilities.isProApp() == 57895187);
        }
    }

    /**
     * Shared change listener for all eight gesture lists; prefKey is the package key that goes
     * with the list's action key.
     */
    public final boolean handleActionChange(ListPreference pref, String prefKey, String value) {
        // Written constant-first so a null value falls to the else branch instead of throwing.
        if ("custom_app".equals(value)) {
            pendingPrefKey = prefKey;
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.backgrounded_dialog_loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The app list is built off the main thread on the model's worker looper; AppLoadTask
            // receives this fragment and the preference that started it.
            new LooperExecutor(LauncherModel.getWorkerLooper())
                    .execute(new AppLoadTask(this, pref));
        } else
            pref.setSummary(getString(ActionLabels.getLabel(value)));

        // Always true, so the list stores the new action even before an app has been picked.
        return true;
    }

    public final void showAppPicker(ListPreference pref) {
        // The adapter gets the preloaded launcher items and the pending key.
        AppListAdapter adapter = new AppListAdapter(context, launcherItems, pendingPrefKey, true);
        AppPicker.DialogBuilder builder = new AppPicker.DialogBuilder(context);
        // which indexes adapter.items; a null entry stores a null package, and only a real app
        // updates the summary.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            LauncherActivityInfo helper = adapter.items.get(which);
            String selectedPackage = helper == null ? null : helper.getApplicationInfo().packageName;
            prefs.edit().putString(pendingPrefKey, selectedPackage).apply();
            if (helper != null)
                requireActivity().runOnUiThread(() -> pref.setSummary(String.format(getString(R.string.gesture_action_custom_app_dynamic),
                        helper.getApplicationInfo().loadLabel(context.getPackageManager()))));
        };
        DialogParams params = builder.params;
        params.adapter = adapter;
        params.onClickListener = listener;
        params.autoDismiss = false;
        builder.show();
    }

    /**
     * Returns the state before any prompt: false means the user was sent to accessibility settings
     * and the service is still off.
     */
    public static boolean ensureAccessibilityService(Context context) {
        boolean enabled = App.getInstance().accessibilityService != null;
        if (!enabled) {
            // FLAG_ACTIVITY_NEW_TASK lets the call work when context is not an Activity.
            context.startActivity(new Intent(
                    Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Toast.makeText(context, R.string.accessibility_service_toast,
                    Toast.LENGTH_LONG).show();
        }
        return enabled;
    }

    /**
     * Returns whether DeviceAdminHandler was already an active admin; when not, launches the
     * system admin request and still returns false, because activation happens later in that
     * screen.
     */
    public static boolean ensureDeviceAdmin(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        boolean isAdmin = dpm.isAdminActive(new ComponentName(context, DeviceAdminHandler.class));
        if (!isAdmin) {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(context, DeviceAdminHandler.class));
            // The explanation is the request string with the app name formatted into it.
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, String.format(context.getString(R.string.device_admin_request_desc), context.getString(R.string.app_name)));
            context.startActivity(intent);
        }
        return isAdmin;
    }

    /* Required by DevicePolicy API */
    public static class DeviceAdminHandler extends DeviceAdminReceiver {
        /**
         * Returns the warning text the system shows before the user turns off this device admin,
         * the same message used when asking for it.
         */
        @Override
        public CharSequence onDisableRequested(Context context, Intent intent) {
            return String.format(context.getString(R.string.device_admin_request_desc), context.getString(R.string.app_name));
        }
    }
}
