/*
 * Shows a live preview of either the hotseat search bar or the workspace smartspace above a
 * preference list, and rebuilds it when related preferences change. onCreate picks the mode from
 * the saved bundle. onCreateView inserts the preview container at the top of the list and flattens
 * the settings bar. onStart then does the first rebuild with resizing. rebuildWidget needs the
 * container from onCreateView and the context from onCreate. The saved settings-bar elevation is
 * shared between onCreateView, which stores it, and onDestroyView, which puts it back.
 */
package app.smartspace;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.qsb.HotseatQsbWidget;
import projekt.launcher.views.smartspace.SmartspaceView;

public abstract class WidgetPreviewFragment extends BasePreferenceFragment2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    public HotseatQsbWidget hotseatQsb;
    public SharedPreferences prefs;
    public SmartspaceView smartspaceView;
    public Context context;
    public int previewBottomMargin;
    public String extendingClass;
    /**
     * True only when the saved bundle named "class_qsb"; picks the hotseat layout over the
     * smartspace one.
     */
    public boolean isQsbMode;

    public LinearLayout container;
    /**
     * Settings-bar elevation read in onCreateView, applied to the preview and restored in
     * onDestroyView.
     */
    public float savedElevation;

    /**
     * Replaces the preview widget with a freshly inflated one; with updatePreview set it also
     * resizes the preview root to fit the widget's row count.
     */
    public final void rebuildWidget(boolean updatePreview) {
        // Nothing to rebuild until the preview container exists
        if (container == null) return;
        container.removeAllViews();

        View view;
        // Stays 1 unless a smartspace reports two lines, and multiplies every height computed
        // below.
        int rowCount = 1;

        // The hotseat QSB and the workspace smartspace use different layouts
        int layoutId;
        Context inflaterContext;
        if (isQsbMode) {
            layoutId = R.layout.search_container_hotseat;

            // We're creating a stock portrait QSB widget
            // taking no factor for the current actual screen orientation.
            Configuration config = new Configuration(getResources().getConfiguration());
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
            inflaterContext = context.createConfigurationContext(config);
        } else {
            layoutId = R.layout.search_container_workspace;
            // May be null, in which case the inflate below falls back to the fragment's context.
            inflaterContext = LauncherAppState.INSTANCE.mLauncher;
        }

        view = View.inflate(inflaterContext == null ? getContext() : inflaterContext, layoutId, null);
        view.setClickable(false);
        if (isQsbMode) {
            hotseatQsb = (HotseatQsbWidget) view;
            hotseatQsb.initialize();
        } else {
            smartspaceView = (SmartspaceView) view;
            smartspaceView.initialize();
            // A two-line smartspace doubles the height: if the widget height were 48px, the view
            // gets 96px.
            if (smartspaceView.isTwoLines()) {
                rowCount = 2;
            }
        }
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qsb_widget_height) * rowCount));

        // Also resize the preview container to fit the widget
        if (updatePreview) {
            if (fragmentView != null) {
                Resources resources = getResources();
                View root = fragmentView.findViewById(R.id.widget_preview_container_root);

                int widgetHeight = resources.getDimensionPixelSize(R.dimen.qsb_widget_height) * rowCount;
                int hotseatBottomHeight = resources.getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_bottom_padding) + widgetHeight;
                // Root height is the preview bottom margin plus hotseat bottom padding plus widget
                // height; with, say, 16 + 24 + 96 that gives 136px for a two-line smartspace.
                previewBottomMargin = resources.getDimensionPixelSize(R.dimen.widget_preview_bottom_margin) + hotseatBottomHeight;
                root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, previewBottomMargin));

                View progressBar = root.findViewById(R.id.progress_bar);
                // The progress bar is hidden only on a resizing rebuild, once the root has been
                // sized.
                progressBar.setVisibility(View.GONE);
            }
        }

        container.addView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        SettingsParcelKey settingsBar = ((SettingsActivity) getActivity()).getSettingsBar();
        if (settingsBar != null) {
            // Hide elevation temporarily
            savedElevation = ViewKeys.getElevation(settingsBar.containerView);
            settingsBar.containerView.setElevation(0f);
        }

        ViewGroup fragmentLayout = (ViewGroup) super
                .onCreateView(inflater, container, savedInstanceState);

        View previewLayout = inflater.inflate(R.layout.widget_preview_container, null, false);
        TextView textView = previewLayout.findViewById(R.id.widget_preview_text);
        this.container = previewLayout.findViewById(R.id.widget_preview_container);
        textView.setTextColor(ThemeColors.getAttrColor(context, R.attr.colorAccent));
        previewLayout.setElevation(savedElevation);

        if (fragmentLayout != null) {
            // Index 0 puts the preview above the preference list; if super returned no layout the
            // preview is never attached.
            fragmentLayout.addView(previewLayout, 0);
        }

        return fragmentLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this key extendingClass stays null and the fragment runs in smartspace mode.
        if (savedInstanceState.containsKey("bundle_extending_class")) {
            extendingClass = savedInstanceState.getString("bundle_extending_class");
        }
        prefs = App.getPrefs();
        context = getContext();
        isQsbMode = "class_qsb".equals(extendingClass);
    }

    @Override
    public void onDestroyView() {
        // Stops preference callbacks so rebuildWidget is no longer run for this fragment.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        SettingsParcelKey settingsBar = ((SettingsActivity) getActivity()).getSettingsBar();
        if (settingsBar != null) {
            // Restore elevation after leaving
            ViewKeys.setElevation(settingsBar.containerView, savedElevation);
        }
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys not listed are ignored and cause no rebuild.
        switch (key) {
            // If these prefs are changed, we can safely update the preview
            // without having to update fragment padding/margin
            case "pref_smartspace_show_weather":
            case "pref_temperature_unit":
            case "pref_smartspace_show_date":
            case "pref_smartspace_show_time":
            case "pref_smartspace_text_shadow":
            case "pref_smartspace_font":
            case "pref_weather_owm_location":
            case "pref_show_search_bar_mic":
            case "pref_show_search_bar_colored_g":
            case "pref_show_search_bar_original_g":
                // These change the widget's content but not its row count, so the root height
                // stays as it is.
                rebuildWidget(false);
                break;
            // If these prefs are changed, we will need to update
            // previous and existing fragment padding/margins
            case "pref_smartspace_show_events":
            case "pref_calendar_events":
            case "pref_calendar_events_values":
                // Event settings can switch the smartspace between one and two lines, so the root
                // height must be recomputed.
                rebuildWidget(true);
                break;
        }
    }

    @Override
    public void onResume() {
        SettingsParcelKey settingsBar = ((SettingsActivity) getActivity()).getSettingsBar();
        if (settingsBar != null) {
            // Keep the bar flat while the preview shows; onDestroyView restores it
            ViewKeys.setElevation(settingsBar.containerView, 0f);
        }

        super.onResume();

        if (smartspaceView != null) {
            // Runs after super.onResume; only a smartspace built by an earlier rebuild is
            // unregistered, and the QSB preview is left alone.
            smartspaceView.unregister();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The first rebuild happens here, after onCreateView has set the container, and resizes
        // the root to match.
        rebuildWidget(true);
    }
}
