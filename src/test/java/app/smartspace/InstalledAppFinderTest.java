package app.smartspace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppFinderTest {

    private static void install(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void findsInstalledProvidersInProviderOrder() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Collections.emptyList(), InstalledAppFinder.findInstalledPackages(context));
        install(context, "ninja.sesame.app.edge");
        assertEquals(Arrays.asList("ninja.sesame.app.edge"), InstalledAppFinder.findInstalledPackages(context));
        install(context, "com.google.android.googlequicksearchbox");
        assertEquals(Arrays.asList("com.google.android.googlequicksearchbox", "ninja.sesame.app.edge"),
                InstalledAppFinder.findInstalledPackages(context));
    }
}
