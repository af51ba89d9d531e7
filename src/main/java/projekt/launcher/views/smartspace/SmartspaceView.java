/*
 * Shows a launcher strip in one of two layouts: a single line with a clock and optional weather,
 * or two lines with the first calendar event's title, its time range and optional weather.
 * reload() picks the mode from calendar permission, preferences and SmartspaceData, swaps the
 * inflated content child and rebinds its views through bindViews(). It then fills them through
 * bindData() or updateWeather(). Weather is fetched on a new thread and posted back through the
 * launcher activity's UI thread, with a one-second Handler retry while no launcher is set. A
 * time-tick receiver refreshes the title in two-line mode, and long presses open a popup anchored
 * on a hidden dummy view.
 */
package projekt.launcher.views.smartspace;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.popup.PopupContainerWithArrow;
import com.android.launcher3.popup.SystemShortcut;
import com.android.launcher3.views.DoubleShadowBubbleTextView;

import app.smartspace.WeatherFetcher;
import app.smartspace.TimeEntry;
import androidx.core.content.PermissionChecker;
import app.smartspace.FontLoader;
import app.smartspace.WeatherUtils;
import app.smartspace.CalendarShortcut;
import app.smartspace.SmartspaceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

public class SmartspaceView extends FrameLayout
        implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener, View.OnLongClickListener, Runnable {
    public final SharedPreferences prefs = App.getPrefs();
    /**
     * Set once in the constructor; bindViews, bindData, updateWeather and reload all return at
     * once when it is false, so a later preference change has no effect on this instance.
     */
    public boolean smartspaceEnabled;
    /**
     * Records which layout is inflated; it starts false, so reload swaps layouts only when the
     * computed mode differs from this value.
     */
    public boolean twoLines;
    public Context context;
    public ImageView subtitleWeatherIcon;
    public ImageView subtitleIcon;
    public IcuDateTextView clock;
    public View titleSeparator;
    public ImageView titleWeatherIcon;
    public TextView titleWeatherText;
    public final OnClickListener calendarClickListener;
    public ViewGroup subtitleWeatherContent;
    public View subtitleSeparator;
    public TextView subtitleWeatherText;
    /**
     * Null whenever no receiver is registered; registerTimeTick and unregister both use that to
     * avoid registering or unregistering twice.
     */
    public BroadcastReceiver timeTickReceiver;

    public final OnClickListener weatherClickListener;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructed
     * the view; it carries the one-second retries and is cleared by removeCallbacks(this).
     */
    public final Handler handler;
    public SmartspaceData data;
    public TextView titleText;
    public TextView subtitleText;
    public ViewGroup smartspaceContent;
    public ViewGroup titleWeatherContent;
    public BubbleTextView dummyView;
    /**
     * Applied only by bindData; updateWeather clears the background, so only the two-line mode
     * shows this drawable.
     */
    public final int backgroundRes;

    public SmartspaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Either the normal or the dock preference enables the view.
        smartspaceEnabled = prefs.getBoolean("pref_smartspace", false)
                || prefs.getBoolean("pref_show_smartspace_in_dock", false);

        // Launches the package stored under pref_calendar_app; when that preference is unset or
        // the package has no launch intent, a click does nothing, and a missing activity is
        // swallowed.
        calendarClickListener = v -> {
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
            ContentUris.appendId(builder, System.currentTimeMillis());
            Intent intent;
            try {
                PackageManager pm = context.getPackageManager();
                String storedPackage = this.prefs.getString("pref_calendar_app", null);
                if (storedPackage != null) {
                    intent = pm.getLaunchIntentForPackage(storedPackage);
                    if (intent != null) {
                        // NEW_TASK is needed because the start comes from a non-activity-scoped
                        // call path.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        ComponentName component = intent.getComponent();
                        Utilities.launchActivity(context, component, null, () -> context.startActivity(intent));
                    }
                }
            } catch (ActivityNotFoundException e){
                // Do nothing
            }

        };
        // Opens a fixed deep-link URI; with NEW_TASK, CLEAR_TASK drops any existing task of the
        // target, and a missing handler is ignored.
        weatherClickListener = v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("dynact://velour/weather/WeatherActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e){
                // Do nothing
            }
        };
        this.handler = new Handler();
        // Built here so reload can call hasEvents() before any data has been bound.
        this.data = new SmartspaceData(context);
        backgroundRes = R.drawable.bg_smartspace;
    }

    private void setCustomColor(View... views) {
        // -1 is the unset value; otherwise TextViews get a text color and all other views, such as
        // separators, get a background color, with null views skipped.
        int color = prefs.getInt("pref_smartspace_color", -1);
        if (color != -1) {
            for (View v : views) {
                if (v != null) {
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(color);
                    } else {
                        v.setBackgroundColor(color);
                    }
                }
            }
        }
    }

    private void setCustomFont(TextView... textviews) {
        // An empty path falls back to the font bundled in assets; the typeface is loaded once per
        // call and shared by all the given views.
        String fontPath = prefs.getString("pref_font_path", "");
        Typeface googleSans;
        if (!TextUtils.isEmpty(fontPath))
            googleSans = FontLoader.load(context, fontPath, true);
        else
            googleSans = Typeface.createFromAsset(
                    context.getAssets(), "fonts/GoogleSans-Regular.ttf");
        for (TextView tv : textviews) {
            if (tv != null)
                tv.setTypeface(googleSans);
        }
    }

    public void unregister() {
        // Cancels any reload still queued with this Runnable before tearing down the receiver.
        handler.removeCallbacks(this);

        if (timeTickReceiver != null) {
            context.unregisterReceiver(timeTickReceiver);
            // Cleared so a later registerTimeTick registers a fresh receiver.
            timeTickReceiver = null;
        }
        setClockVisibility(false);
    }

    public final void updateWeather() {
        if (!smartspaceEnabled) return;
        // The single-line mode has no card background, so any background from a previous two-line
        // bind is removed.
        setBackgroundResource(0);
        clock.setOnClickListener(calendarClickListener);
        clock.setOnLongClickListener(this);
        // If shadows toggle is off, remove shadow colors in TextViews
        if (!prefs.getBoolean("pref_smartspace_text_shadow", true)) {
            ((DoubleShadowTextView) titleWeatherText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;
            DoubleShadowBubbleTextView.ShadowInfo clockShadow = clock.shadowInfo;
            clockShadow.ambientShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView) titleWeatherText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
            clockShadow.keyShadowColor = Color.TRANSPARENT;
        }

        // onVisibilityAggregated is called by the framework only from Nougat on, so older releases
        // are told manually that the clock is visible.
        if (!Utilities.ATLEAST_NOUGAT) {
            clock.onVisibilityAggregated(true);
        }

        // With weather off, the weather block and its separator are hidden and no fetch is
        // started.
        if (!prefs.getBoolean("pref_smartspace_show_weather", false)) {
            titleWeatherContent.setVisibility(GONE);
            titleSeparator.setVisibility(GONE);
            return;
        }

        // A fresh thread per call keeps the blocking fetch off the UI thread.
        new Thread(this::loadWeather).start();
    }

    public void registerTimeTick() {
        if (timeTickReceiver == null) {
            IntentFilter filter = new IntentFilter();
            // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered
            // at runtime, which is why it is registered here rather than in a manifest.
            filter.addAction(Intent.ACTION_TIME_TICK);
            timeTickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the two-line title is refreshed; in single-line mode the clock view
                    // handles its own time.
                    if (twoLines) {
                        titleText.setText(data.getTitle());
                    }
                }
            };
            context.registerReceiver(timeTickReceiver, filter);
        }
    }

    /**
     * Must run after the current content layout is inflated; both layouts are looked up by the
     * same ids, and an id missing from a layout leaves its field null.
     */
    public final void bindViews() {
        if (!smartspaceEnabled) return;
        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtitle_text);
        subtitleIcon = findViewById(R.id.subtitle_icon);
        titleWeatherIcon = findViewById(R.id.title_weather_icon);
        subtitleWeatherIcon = findViewById(R.id.subtitle_weather_icon);
        smartspaceContent = findViewById(R.id.smartspace_content);
        titleWeatherContent = findViewById(R.id.title_weather_content);
        subtitleWeatherContent = findViewById(R.id.subtitle_weather_content);
        titleWeatherText = findViewById(R.id.title_weather_text);
        subtitleWeatherText = findViewById(R.id.subtitle_weather_text);

        // The old clock is reported hidden before its reference is replaced, then the new one is
        // reported visible; both calls only matter before Nougat.
        setClockVisibility(false);
        clock = findViewById(R.id.clock);
        setClockVisibility(true);
        titleSeparator = findViewById(R.id.title_sep);
        subtitleSeparator = findViewById(R.id.subtitle_sep);

        if (prefs.getBoolean("pref_smartspace_color_toggle", false)) {
            setCustomColor(titleText, subtitleText, titleWeatherText,
                    subtitleWeatherText, clock, titleSeparator, subtitleSeparator);
        }
        // Fonts are applied to text views only while this preference is false.
        if (!prefs.getBoolean("pref_smartspace_font", false)) {
            setCustomFont(titleText, subtitleText, titleWeatherText,
                    subtitleWeatherText, clock);
        }
    }

    public void loadWeather() {
        try {
            // Any unit value other than use_celsius, including the default when it differs,
            // selects non-Celsius output.
            boolean isCelsius = prefs.getString("pref_temperature_unit", WeatherUtils.getDefaultTemperatureUnit())
                    .equals("use_celsius");
            WeatherFetcher weatherFetcher = new WeatherFetcher(
                    context,
                    prefs.getString("pref_weather_owm_location", ""),
                    isCelsius);
            String weather = weatherFetcher.fetch();
            // An empty result leaves the weather views unchanged.
            if (!weather.isEmpty()) {
                Activity launcher = LauncherAppState.INSTANCE.mLauncher;
                if (launcher != null) {
                    // View updates are posted to the main thread through the launcher activity,
                    // since this method runs on a worker thread.
                    launcher.runOnUiThread(() -> {
                        titleSeparator.setVisibility(VISIBLE);
                        titleWeatherContent.setVisibility(VISIBLE);
                        titleWeatherContent.setOnClickListener(weatherClickListener);
                        titleWeatherText.setText(weather);
                        titleWeatherIcon.setImageDrawable(weatherFetcher.getIcon());
                    });
                } else {
                    // With no launcher yet, the whole updateWeather flow is rerun after 1000 ms,
                    // which starts another fetch.
                    handler.postDelayed(this::updateWeather, 1000);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and dropped, leaving the weather views as they were.
            e.printStackTrace();
        }
    }

    /**
     * Needs at least one event, because get(0) throws on an empty list; reload calls it only after
     * data.hasEvents() returns true.
     */
    public final void bindData(SmartspaceData s) {
        if (!smartspaceEnabled) return;
        setBackgroundResource(backgroundRes);
        // If shadows toggle is off, remove shadow colors in TextViews
        if (!prefs.getBoolean("pref_smartspace_text_shadow", true)) {
            ((DoubleShadowTextView) titleText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView) subtitleText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView) subtitleWeatherText).shadowInfo.ambientShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView) titleText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView) subtitleText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
            ((DoubleShadowTextView) subtitleWeatherText).shadowInfo.keyShadowColor = Color.TRANSPARENT;
        }

        this.titleText.setText(s.getTitle());
        // The marquee scrolls only while the view is selected and single-line, hence the next two
        // calls.
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setSelected(true);
        titleText.setSingleLine(true);

        String subtitle;
        // Events lasting 24 hours or more are shown as all-day
        if ((s.getEvents().get(0).time.getTime()
                - TimeEntry.getDate(s.getEvents().get(0)).getTime()) / DateUtils.HOUR_IN_MILLIS >= 24L) {
            subtitle = s.context.getString(R.string.smartspace_all_day);
        } else {
            TimeEntry first = s.getEvents().get(0);
            // Formats the start from date and the end from time, each with the 24-hour or 12-hour
            // formatter chosen by the device setting, joined by " - ".
            StringBuilder builder = new StringBuilder()
                    .append((DateFormat.is24HourFormat(first.context) ? first.twentyFourHourFormat : first.twelveHourFormat)
                            .format(first.date.getTime()))
                    .append(" - ");
            TimeEntry second = s.getEvents().get(0);
            subtitle = builder.append((DateFormat.is24HourFormat(second.context) ? second.twentyFourHourFormat
                    : second.twelveHourFormat).format(second.time.getTime())).toString();
        }
        this.subtitleText.setText(subtitle);
        this.subtitleIcon.setImageDrawable(context.getDrawable(R.drawable.smartspace_calendar));

        // Title, subtitle and icon all share the popup long-press and the calendar click.
        titleText.setOnLongClickListener(this);
        subtitleText.setOnLongClickListener(this);
        subtitleIcon.setOnLongClickListener(this);
        titleText.setOnClickListener(calendarClickListener);
        subtitleText.setOnClickListener(calendarClickListener);
        subtitleIcon.setOnClickListener(calendarClickListener);

        // With weather off, the subtitle weather block is hidden and no fetch starts.
        if (!prefs.getBoolean("pref_smartspace_show_weather", false)) {
            subtitleWeatherContent.setVisibility(GONE);
            subtitleSeparator.setVisibility(GONE);
            return;
        }

        // Mirrors loadWeather but fills the subtitle weather views and also wires their long
        // press.
        new Thread(() -> {
            boolean isCelsius = prefs.getString("pref_temperature_unit", WeatherUtils.getDefaultTemperatureUnit())
                    .equals("use_celsius");
            WeatherFetcher weatherFetcher = new WeatherFetcher(
                    context,
                    prefs.getString("pref_weather_owm_location", ""),
                    isCelsius);
            String weather = weatherFetcher.fetch();
            if (!weather.isEmpty()) {
                Activity launcher = LauncherAppState.INSTANCE.mLauncher;
                if (launcher != null) {
                    launcher.runOnUiThread(() -> {
                        subtitleSeparator.setVisibility(VISIBLE);
                        subtitleWeatherContent.setVisibility(VISIBLE);
                        subtitleWeatherContent.setOnClickListener(weatherClickListener);
                        subtitleWeatherContent.setOnLongClickListener(this);
                        subtitleWeatherText.setText(weather);
                        subtitleWeatherIcon.setImageDrawable(weatherFetcher.getIcon());
                    });
                } else {
                    // With no launcher yet, the whole bind, including a new fetch, is retried
                    // after one second.
                    handler.postDelayed(() -> bindData(s), 1000);
                }
            }
        }).start();
    }

    public final void reload() {
        if (!smartspaceEnabled) return;
        // Two-line mode needs READ_CALENDAR granted, events enabled, the view not in the dock, and
        // at least one event.
        boolean hasCalendarPerm = PermissionChecker.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR)
                == PermissionChecker.PERMISSION_GRANTED;
        // Two lines need all of these: READ_CALENDAR granted, events
        // enabled, not shown in the dock, and at least one event.
        boolean twoLines = hasCalendarPerm && prefs.getBoolean("pref_smartspace_show_events", true)
                && !prefs.getBoolean("pref_show_smartspace_in_dock", false)
                && this.data.hasEvents();
        // The layout is swapped only on a change of mode, so repeated reloads in the same mode
        // reuse the existing views.
        if (this.twoLines != twoLines) {
            this.twoLines = twoLines;
            // The old child's index is kept so the new content takes the same place among its
            // siblings.
            int index = indexOfChild(smartspaceContent);
            removeView(smartspaceContent);
            addView(
                    LayoutInflater.from(context).inflate(this.twoLines ?
                            R.layout.smartspace_twolines :
                            R.layout.smartspace_singleline, this, false), index);
            // The old view references point into the removed layout, so they must be looked up
            // again.
            bindViews();
        }
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        // The two-line path fetches weather into the subtitle and the single-line path into the
        // title.
        if (twoLines) {
            bindData(this.data);
        } else {
            updateWeather();
        }
        this.handler.removeCallbacks(this);
        // Registers only if no receiver is held, so repeated reloads do not stack receivers.
        registerTimeTick();
    }

    public final void setClockVisibility(boolean visible) {
        // The clock is reported visible only in single-line mode, and only before Nougat, where
        // the framework does not do it.
        if (!Utilities.ATLEAST_NOUGAT && clock != null) {
            clock.onVisibilityAggregated(visible && !this.twoLines);
        }
    }

    public boolean isTwoLines() {
        return twoLines;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Redraws on every animation frame this view is attached to.
        invalidate();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        dummyView = findViewById(R.id.dummyBubbleTextView);
        // Tags the dummy anchor with an ItemInfo whose target component uses this context's
        // package and an empty class name.
        dummyView.setTag(new ItemInfo() {
            @Override
            public ComponentName getTargetComponent() {
                return new ComponentName(SmartspaceView.this.context, "");
            }
        });

        dummyView.setContentDescription("");
    }

    @Override
    public boolean onLongClick(View v) {
        Launcher launcher = Launcher.getLauncher(context);
        PopupContainerWithArrow popup = PopupContainerWithArrow.getOpen(launcher);
        // With a popup already open, focus is dropped from the anchor and the press is not
        // consumed.
        if (popup != null) {
            dummyView.clearFocus();
            return false;
        } else {
            // Otherwise a popup is inflated against the drag layer without attaching, then shown
            // on the dummy view with one calendar shortcut and empty lists, consuming the press.
            popup =
                    (PopupContainerWithArrow)launcher.getLayoutInflater().inflate(
                            R.layout.popup_container, launcher.getDragLayer(), false);
            List<SystemShortcut> systemShortcuts = new ArrayList<>(1);
            systemShortcuts.add(new CalendarShortcut());
            popup.populateAndShow(dummyView, Collections.EMPTY_LIST, Collections.EMPTY_LIST,
                    systemShortcuts, false);
            return true;
        }
    }

    /**
     * Lets the Handler queue this view itself, so removeCallbacks(this) cancels any pending
     * reload.
     */
    @Override
    public void run() {
        reload();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Whatever padding is requested, zero is applied, so the content always fills the view.
        super.setPadding(0, 0, 0, 0);
    }

    /**
     * Loads the content for the current settings.
     */
    public void initialize() {
        reload();
    }

    public void refresh() {
        reload();
        // Reloads, then reports the clock visible; the second call has an effect only before
        // Nougat.
        setClockVisibility(true);
    }
}
