package saschpe.android.customtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Part of the android-customtabs stand-in: shows the page in WebViewActivity. */
public class WebViewFallback implements CustomTabsHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        activity.startActivity(new Intent(activity, WebViewActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, uri.toString()));
    }
}
