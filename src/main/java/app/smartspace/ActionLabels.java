package app.smartspace;

import projekt.launcher.R;

/**
 * The labels of the gesture actions.
 */
public final class ActionLabels {

    /**
     * The string resource naming the action stored as value.
     */
    public static int getLabel(String value) {
        switch (value) {
            case "all_apps":
                return R.string.gesture_action_all_apps;
            case "sesame_search":
                return R.string.gesture_action_sesame_search;
            case "screen_lock":
                return R.string.gesture_action_screen_lock;
            case "custom_app":
                return R.string.gesture_action_custom_app;
            default:
                return R.string.gesture_action_none;
        }
    }
}
