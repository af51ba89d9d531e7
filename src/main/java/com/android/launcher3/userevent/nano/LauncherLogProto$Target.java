package com.android.launcher3.userevent.nano;

/**
 * One target of a logged user event: the tapped item or the container holding it.
 */
public class LauncherLogProto$Target {
    public int containerType;
    public int predictedRank;
}
