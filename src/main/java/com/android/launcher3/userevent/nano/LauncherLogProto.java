package com.android.launcher3.userevent.nano;

/**
 * The messages of the launcher's user event log.
 */
public class LauncherLogProto {

    /**
     * One target of a logged user event: the tapped item or the container holding it.
     */
    public static class Target {
        public int containerType;
        public int predictedRank;
    }
}
