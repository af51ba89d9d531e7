/*
 * Turns calendar provider rows into sorted TimeEntry lists on demand. getEvents runs a fresh query
 * on every call, and getTitle and hasEvents each call it, so nothing is cached between calls.
 * Events are filtered against a stored set of calendar display names, and getCalendarNames lists
 * the device's display names in that same form. The only state is the context, used for queries
 * and the permission check.
 */
package app.smartspace;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;

/**
 * The calendar events that the smartspace shows, read from the calendar provider.
 */
public class SmartspaceData {
    public final Context context;

    public SmartspaceData(Context context) {
        this.context = context;
    }

    /**
     * The title of the next event, or "" when there is none.
     */
    public String getTitle() {
        List<TimeEntry> events = getEvents();
        // An empty list gives "", so a caller can't tell having no events from an event with an
        // empty title.
        return events.isEmpty() ? "" : events.get(0).label;
    }

    public boolean hasEvents() {
        return !getEvents().isEmpty();
    }

    /**
     * The events that have not ended yet, soonest first, from the calendars stored in
     * pref_calendar_events_values; from every calendar while none was ever picked.
     */
    public List<TimeEntry> getEvents() {
        // A null set means the preference was never stored, so every calendar passes; a stored
        // empty set lets none through.
        Set<String> calendars = App.getPrefs().getStringSet("pref_calendar_events_values", null);
        List<TimeEntry> events = new ArrayList<>();
        // The current time is bound as the selection argument, so only events ending strictly
        // after this moment come back; ordering is left to the sort below.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND, CalendarContract.Events.CALENDAR_DISPLAY_NAME},
                CalendarContract.Events.DTEND + " > ?",
                new String[]{String.valueOf(System.currentTimeMillis())}, null)) {
            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                String calendar = cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.CALENDAR_DISPLAY_NAME));
                // Matching is by display name, so calendars that share a name are kept or dropped
                // together.
                if (calendars == null || calendars.contains(calendar)) {
                    events.add(new TimeEntry(context,
                            cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Events.TITLE)),
                            new Date(cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTSTART))),
                            new Date(cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events.DTEND)))));
                }
            }
        }
        Collections.sort(events);
        return events;
    }

    /**
     * The names of the device's calendars; none while READ_CALENDAR is not granted.
     */
    public HashSet<String> getCalendarNames() {
        HashSet<String> names = new HashSet<>();
        // Checked first, so a missing permission yields an empty set instead of a query that
        // throws.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            return names;
        }
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Duplicate display names collapse into one entry.
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)));
            }
        }
        return names;
    }
}
