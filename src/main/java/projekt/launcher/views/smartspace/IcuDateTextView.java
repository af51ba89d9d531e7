/*
 * Sets its text when it is built, when it becomes visible, and on each minute tick while it stays
 * visible. The tick receiver is registered only while the view is visible. The receiver field also
 * records whether a receiver is registered, so a show and a hide always come as a matching
 * register and unregister.
 */
package projekt.launcher.views.smartspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import com.android.launcher3.Utilities;

import java.util.Date;
import java.util.Locale;

import projekt.launcher.App;

/**
 * The smartspace clock: today's date, or the time while pref_smartspace_show_time is on. It
 * follows the minute tick while it is visible.
 */
public class IcuDateTextView extends DoubleShadowTextView {
    private BroadcastReceiver tickReceiver;

    public IcuDateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // The super method onVisibilityAggregated exists only from Nougat onward, so it is called
        // only there.
        if (Utilities.ATLEAST_NOUGAT) super.onVisibilityAggregated(isVisible);
        // The null check stops a second registration when visibility is reported true more than
        // once in a row.
        if (isVisible && tickReceiver == null) {
            tickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    update();
                }
            };
            getContext().registerReceiver(tickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            // The text may have gone stale while the view was hidden, and the next tick can be up
            // to a minute away.
            update();
        } else if (!isVisible && tickReceiver != null) {
            getContext().unregisterReceiver(tickReceiver);
            // Clearing the field lets the next visible report register a fresh receiver.
            tickReceiver = null;
        }
    }

    /**
     * The preference is read on every call, so switching between time and date shows at the next
     * tick or the next time the view becomes visible.
     */
    private void update() {
        Date now = new Date();
        // The skeleton asks for a full weekday, a short month and a day; getBestDateTimePattern
        // orders them and adds separators for the default locale.
        setText(App.getPrefs().getBoolean("pref_smartspace_show_time", false)
                ? DateFormat.getTimeFormat(getContext()).format(now)
                : DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEMMMd"), now));
    }
}
