package app.smartspace;

/**
 * The marker type of DismissRunnable's constructor; never made.
 */
public final class CalendarAppLoader {
    private CalendarAppLoader() {
    }
}
