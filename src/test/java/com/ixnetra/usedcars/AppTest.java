/*
 * Robolectric tests that drive the app as a user would. Most tests start it through
 * StartApp.startApp, which runs the splash and returns the screen it opens. They then click
 * buttons or call the click handlers and read the intents the activity started from its shadow.
 * The tests cover the splash delay, the site buttons, WebviewScreen's page and ad, the
 * interstitial that holds back a page, Custom Tabs, leaving with back twice and the rating prompt.
 * FirebaseApp and the RateThisApp preferences are the state that outlives a single startApp call.
 */
package com.ixnetra.usedcars;

import static com.ixnetra.usedcars.StartApp.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import saschpe.android.customtabs.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The application context, whose preferences and resources are the ones the started activities
     * read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * FirebaseApp keeps its instances in static state, so each test clears the one that startApp's
     * FirebaseInitProvider set up before the next test sets one up again.
     */
    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Casts the screen the splash opens; a ClassCastException here means the splash opened
     * something other than MainActivity.
     */
    private static MainActivity home() throws Exception {
        return (MainActivity) startApp();
    }

    @Test
    public void splashOpensMainActivityAfterSplashTime() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).create().start().resume().get();
        // The splash waits exactly 3000 ms: after 2999 ms nothing has started, and the next
        // millisecond starts MainActivity and finishes the splash.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void everySiteButtonOpensItsPage() throws Exception {
        MainActivity home = home();
        // The site buttons are the Button children of the layout that holds the ad template;
        // Buttons nested deeper are not counted.
        ViewGroup column = (ViewGroup) ((TemplateView) home.findViewById(R.id.my_template)).getParent();
        Map<String, Intent> opened = new HashMap<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof Button) {
                Button site = (Button) column.getChildAt(i);
                site.performClick();
                // A copy, as Android's own delivery takes: MainActivity reuses one intent.
                Intent next = shadowOf(home).getNextStartedActivity();
                // Keyed by label, so two buttons with one label would count once; a click that
                // starts nothing is stored as null and fails the check below.
                opened.put(site.getText().toString(), next == null ? null : new Intent(next));
            }
        }
        // 21 distinct labels, each of which started an activity.
        assertEquals(21, opened.size());
        assertFalse(opened.containsValue(null));
        assertEquals(WebviewScreen.class.getName(), opened.get("Semana").getComponent().getClassName());
        // No browser here supports Custom Tabs, so WebViewFallback shows the page.
        Intent olx = opened.get("OLX");
        assertEquals(WebViewActivity.class.getName(), olx.getComponent().getClassName());
        assertEquals("https://www.olx.com.co/autos-cat-378", olx.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void webviewScreenShowsThePageAndAnAdWhenAsked() throws Exception {
        MainActivity home = home();
        // The click handlers are called directly, with null in place of the clicked View.
        home.runmasificados(null);
        // Builds the page from the intent the handler started, so its extras reach WebviewScreen
        // as they would on a device.
        WebviewScreen page = Robolectric.buildActivity(WebviewScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("https://www.masificados.com/vehiculos/", shadowOf(page.webView).getLastLoadedUrl());
        // Masificados asks for no ad, so no interstitial is created; Semana below asks for one.
        assertNull(page.interstitialAd);
        home.runsemana(null);
        page = Robolectric.buildActivity(WebviewScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(context.getString(R.string.interstital_ad_unit_id), page.interstitialAd.getAdUnitId());
    }

    @Test
    public void gatedSiteOpensAtOnceWithNoAdAndTheLatestWhenTheAdCloses() throws Exception {
        MainActivity home = home();
        // A gated site opens at once when no ad is shown before it.
        home.runmitula(null);
        assertEquals("https://carros.mitula.com.co/carros/colombia", shadowOf(home).getNextStartedActivity().getStringExtra("webname"));
        home.runmercadolibre(null);
        // Drops whatever this click started, so the read below sees only what closing the ad
        // starts.
        shadowOf(home).getNextStartedActivity();
        // interstitialAd is private in MainActivity, so reflection reaches it to fire the
        // listener's onAdClosed as if the user had closed the ad.
        Field interstitialAd = MainActivity.class.getDeclaredField("interstitialAd");
        interstitialAd.setAccessible(true);
        ((InterstitialAd) interstitialAd.get(home)).getAdListener().onAdClosed();
        // Closing the ad opens the page of the latest gated click, Mercadolibre, not the earlier
        // Mitula.
        assertEquals("https://carros.mercadolibre.com.co/usados/carros-usados", shadowOf(home).getNextStartedActivity().getStringExtra("webname"));
    }

    @Test
    public void customTabOpensInABrowserThatSupportsIt() throws Exception {
        // Registers one package that both handles http VIEW intents and offers the Custom Tabs
        // service, which is what CustomTabsClient.getPackageName looks for; it must be in place
        // before the click.
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser);
        ResolveInfo tabs = new ResolveInfo();
        tabs.serviceInfo = new ServiceInfo();
        tabs.serviceInfo.packageName = "org.example.browser";
        packageManager.addResolveInfoForIntent(new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("org.example.browser"), tabs);
        MainActivity home = home();
        home.runhonda(null);
        Intent tab = shadowOf(home).getNextStartedActivity();
        // The tab intent is pinned to that browser's package and carries the toolbar colour, close
        // icon and keep-alive extras.
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals(Uri.parse("https://autos.honda.com.co/autos-usados"), tab.getData());
        assertEquals(context.getResources().getColor(R.color.colorPrimary), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        assertNotNull(tab.getParcelableExtra(CustomTabsIntent.EXTRA_CLOSE_BUTTON_ICON));
        assertNotNull(tab.getParcelableExtra("android.support.customtabs.extra.KEEP_ALIVE"));
    }

    @Test
    @Config(shadows = ToastWithView.class)
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity home = home();
        home.onBackPressed();
        TextView message = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("haga clic de nuevo para salir", message.getText().toString());
        // 18 sp converted to pixels: with a scaledDensity of 2.0 that is 36 px.
        assertEquals(18 * context.getResources().getDisplayMetrics().scaledDensity, message.getTextSize(), 0.01);
        assertFalse(home.isFinishing());
        // After two seconds the first press no longer counts: the next press only warns again, and
        // the one after it, within the window, finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWarnsWithAToastThatHasNoView() throws Exception {
        MainActivity home = home();
        home.onBackPressed();
        assertEquals("haga clic de nuevo para salir", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePromptShowsOnceDueAndNeverAfterNoThanks() throws Exception {
        // The first launch is neither seven days nor ten launches in, so no prompt shows.
        home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The ninth launch, eight days after the first.
        context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit()
                .putLong("install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
                .putInt("launch_times", 9).apply();
        // This start counts one more launch, so the stored 9 becomes the stub's 10, and 8 days
        // passes its 7; the prompt is now due.
        home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // "No, thanks" sets opt_out, which blocks every later prompt whatever the counts.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clears the recorded dialog, so a null below means no new prompt was shown.
        ShadowAlertDialog.reset();
        home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
