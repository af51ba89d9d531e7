package app.smartspace;

/**
 * Told which row of the app lock list was tapped.
 */
public interface AppLockListener {
    void onItemClick(int position);
}
