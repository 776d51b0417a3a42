package saschpe.android.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Stand-in for the android-customtabs library, which no registry here serves. Opens a Custom Tab
 * in a browser that supports Custom Tabs, or hands the page to a fallback when there is none.
 */
public class CustomTabsHelper {

    private static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    /** Opens the page when no browser on the device supports Custom Tabs. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    /** Names a service of this app that the browser binds to, so that the app is kept alive. */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        intent.putExtra(EXTRA_KEEP_ALIVE, new Intent(context, KeepAliveService.class));
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabFallback fallback) {
        // Takes the package CustomTabsClient names, unlike the library, whose own lookup prefers
        // the default browser and then Chrome.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }
}
