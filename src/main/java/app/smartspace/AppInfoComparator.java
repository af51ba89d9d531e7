/*
 * Sorts launcher activities alphabetically by label text, comparing case-insensitively, so "maps"
 * and "Maps" compare as equal.
 */
package app.smartspace;

import android.content.pm.LauncherActivityInfo;

import java.util.Comparator;

/**
 * Orders apps by label, ignoring case.
 */
public class AppInfoComparator implements Comparator<LauncherActivityInfo> {

    @Override
    public int compare(LauncherActivityInfo a, LauncherActivityInfo b) {
        return a.getLabel().toString().compareToIgnoreCase(b.getLabel().toString());
    }
}
