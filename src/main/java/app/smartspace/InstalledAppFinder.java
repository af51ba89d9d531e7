/*
 * Checks each entry of PROVIDERS, in array order, against the package manager and collects the
 * package names that exist. The returned list keeps that order and is empty when none of the
 * providers is installed.
 */
package app.smartspace;

import android.content.Context;

import com.android.launcher3.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 *	Returns the package names of the known providers that are installed.
 */
public abstract class InstalledAppFinder {

    public static final AppProvider[] PROVIDERS =
            new AppProvider[] { new FirstAppProvider(), new SecondAppProvider() };

    public static List<String> findInstalledPackages(Context context) {
        ArrayList<String> found = new ArrayList<>();
        for (AppProvider provider : PROVIDERS) {
            String providerPackage = provider.getPackageName();
            if (Utilities.existsApp(context.getPackageManager(), providerPackage)) {
                found.add(providerPackage);
            }
        }
        return found;
    }

}
