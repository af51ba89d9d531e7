/*
 * Holds a labelled date and time with twelve-hour and twenty-four-hour formatters.
 */
package app.smartspace;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeEntry implements Comparable {
    public Context context;
    public Date date;
    public String label;

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat twelveHourFormat = new SimpleDateFormat("hh:mm a");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat twentyFourHourFormat = new SimpleDateFormat("HH:mm");

    public Date time;

    public TimeEntry(Context context, String label, Date date, Date time) {
        this.context = context;
        this.label = label;
        this.date = date;
        this.time = time;
    }
    public static Date getDate(TimeEntry timeEntry) {
        return timeEntry.date;
    }

    @Override public int compareTo(Object o) {
        TimeEntry timeEntryCast = (TimeEntry) o;
        // Orders by date only, so time is ignored; a non-TimeEntry argument throws
        // ClassCastException.
        return date.compareTo(timeEntryCast.date);
    }
}
