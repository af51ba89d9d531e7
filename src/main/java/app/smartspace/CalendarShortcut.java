/*
 * Adds a popup entry with the calendar icon and label; clicking it opens the calendar provider's
 * time view at the current moment.
 */
package app.smartspace;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.popup.SystemShortcut;

import projekt.launcher.R;

/**
 * The smartspace popup's entry: opens the calendar at the current time.
 */
public class CalendarShortcut extends SystemShortcut {
    public CalendarShortcut() {
        super(R.drawable.smartspace_calendar, R.string.smartspace_calendar_shortcut);
    }

    @Override
    public View.OnClickListener getOnClickListener(Launcher launcher, ItemInfo itemInfo) {
        return v -> {
            // Appends "time" and the current epoch milliseconds to the calendar content URI; at
            // 1000 ms, for example, the path ends in time/1000.
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
            ContentUris.appendId(builder, System.currentTimeMillis());
            // If no app can handle the intent, the exception is caught and the click does nothing.
            try {
                launcher.startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
            } catch (ActivityNotFoundException e) {
                // No calendar: nothing opens
            }
        };
    }
}
