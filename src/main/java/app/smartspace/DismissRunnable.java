package app.smartspace;

/**
 * Shows the calendar app picker and dismisses the progress dialog.
 */
public class DismissRunnable implements Runnable {
    public final SmartspaceSettingsFragment owner;

    public DismissRunnable(SmartspaceSettingsFragment owner, CalendarAppLoader loader) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The picker is shown first, then the owner's progress dialog is dismissed.
        owner.showCalendarAppPicker(owner.calendarAppPref, owner.settingsActivity);
        owner.progressDialog.dismiss();
    }
}
