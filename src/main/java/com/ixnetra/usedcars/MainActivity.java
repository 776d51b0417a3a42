/*
 * Home screen listing used-car and motoring news sites, each opened by a button handler named in
 * the layout. Most handlers store the site address and a "yes"/"no" value as the "webname" and
 * "ad" extras on one shared Intent to WebviewScreen, then start it. Others open the address in a
 * Custom Tab, and three first show the interstitial ad if one is loaded. onStart loads a native ad
 * into the template view each time the screen becomes visible. Leaving takes two back presses
 * within two seconds.
 */
package com.ixnetra.usedcars;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kobakei.ratethisapp.RateThisApp;

import saschpe.android.customtabs.CustomTabsHelper;
import saschpe.android.customtabs.WebViewFallback;

public class MainActivity extends AppCompatActivity {

    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    private boolean doubleBackToExitPressedOnce=false;

    /**
     * Created once in onCreate and reused by every handler, so extras persist between clicks. Each
     * handler that starts WebviewScreen rewrites both keys first, so the previous site's values
     * are replaced.
     */
    Intent intent;
    /**
     * Loaded in onCreate and reloaded after each close, so a later click can show it again.
     */
    private InterstitialAd interstitialAd;
    String signal;
    /**
     * Read by the ad-close listener in runcarmaxcolombia, which opens whatever address this holds
     * when the ad closes.
     */
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        intent = new Intent(this, WebviewScreen.class);

        // Subscribes the device to the "OFFERS" topic so that messages sent to that topic reach
        // FirebaseMessagingService.
        FirebaseMessaging.getInstance().subscribeToTopic("OFFERS");


        //Adds
        MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstital_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading runs in the background and isLoaded stays false until it finishes, so a click
        // before then skips the ad.
        interstitialAd.loadAd(adRequest);

        RateThisApp.onCreate(this);
        // RateThisApp.onCreate updates the library's stored launch data, which
        // showRateDialogIfNeeded then uses to decide whether to show the dialog.
        RateThisApp.showRateDialogIfNeeded(this);

    }

    public void runmercadolibre(View v) {
        signal = "no";
        url = "https://carros.mercadolibre.com.co/usados/carros-usados";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        // The listener is replaced on each ad-gated click, so onAdClosed acts on the latest click:
        // it starts the activity and then loads the next ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                startActivity(intent);
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });


        // With no ad ready the site opens at once; otherwise it opens only when the ad is closed.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(intent);
        }
    }

    public void runautocosmos(View v) {
        url = "https://www.autocosmos.com.co/clasificados/busqueda/usados";
        signal = "yes";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);
    }

    public void runolx(View v) {
        signal = "no";
        url = "https://www.olx.com.co/autos-cat-378";
        // Opens in a Custom Tab, so the shared Intent and its extras are not touched here.
        ChromeCustomTab(url);

    }

    public void runtucarro(View v) {
        signal = "yes";
        url = "https://www.tucarro.com.co/";
        intent.putExtra("ad", signal);
        intent.putExtra("webname", url);
        startActivity(intent);

    }

    public void rundemotores(View v) {
        signal = "no";
        url = "https://carros.demotores.com.co/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        ChromeCustomTab(url);
    }

    public void runcarroya(View v) {
        signal = "yes";
        url = "http://www.carroya.com/";
        intent.putExtra("ad", signal);
        intent.putExtra("webname", url);
        startActivity(intent);

    }

    public void runmasificados(View v) {
        signal = "no";
        url = "https://www.masificados.com/vehiculos/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);
    }

    public void runencuentra(View v) {
        signal = "yes";
        url = "https://www.encuentra24.com/colombia-es/autos-usados";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);
    }

    public void runloscoches(View v) {
        signal = "no";
        url = "https://loscoches.com/carros-usados/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    /**
     * Gated by the ad the same way as runmercadolibre, but the listener and the no-ad path both
     * open the address in a Custom Tab.
     */
    public void runcarmaxcolombia(View v) {
        url = "https://carmaxcolombia.com.co/";
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                ChromeCustomTab(url);
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });


        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            ChromeCustomTab(url);
        }
    }

    public void runautomax(View v) {
        signal = "no";
        url = "https://automax.com.co/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    public void runcomautomotriz(View v) {
        signal = "no";
        url = "https://www.comautomotriz.com.co/busca-tu-carro";
        ChromeCustomTab(url);

    }

    public void runelpais(View v) {
        signal = "yes";
        url = "https://vehiculos.elpais.com.co/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    public void runhonda(View v) {
        url = "https://autos.honda.com.co/autos-usados";
        signal = "no";
        ChromeCustomTab(url);
    }

    public void runautosdeprimera(View v) {
        signal = "yes";
        url = "https://autosdeprimera.com/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    public void runpublicarros(View v) {
        signal = "no";
        url = "https://publicarros.com/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    /**
     * Gated by the ad like runmercadolibre: when an interstitial is loaded, WebviewScreen starts
     * only after it closes.
     */
    public void runmitula(View v) {
        signal = "no";
        url = "https://carros.mitula.com.co/carros/colombia";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                startActivity(intent);
                interstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });


        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(intent);
        }

    }

    public void runtrovit(View v) {
        signal = "no";
        url = "https://carros.trovit.com.co/colombia";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    public void runelcarrocolombiano(View v) {
        signal = "yes";
        url = "https://www.elcarrocolombiano.com/noticias/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    public void runeltiempo(View v) {
        signal = "no";
        url = "https://www.eltiempo.com/noticias/carros";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);


    }

    public void runsemana(View v) {
        signal = "yes";
        url = "https://www.semana.com/noticias/carros/";
        intent.putExtra("webname", url);
        intent.putExtra("ad", signal);
        startActivity(intent);

    }

    //Ads


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen requests a fresh native ad.
        runadd();
    }

    public void runadd() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000"/*APPLICATION_ID*/);
        // The loader calls back with each loaded native ad, and the template is given default
        // styles and shows that ad.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000"/*AD_UNIT_ID*/)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                .build();

                        // R.id.my_template must exist in activity_main_new, or findViewById
                        // returns null and the next line throws.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }

                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // On a second press within the window, the default handling finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast toast = Toast.makeText(this, "haga clic de nuevo para salir", Toast.LENGTH_SHORT);
        // Loaded from assets on every first press; createFromAsset throws if the font file is
        // missing.
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/Lato_Bold.ttf");
        // This relies on the toast view being a LinearLayout whose first child is the message
        // TextView. Otherwise the casts throw ClassCastException. Text toasts have no view on
        // Android 11 and later, and then show unstyled.
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout != null) {
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            toastTV.setTextSize(18);
            toastTV.setTypeface(myCustomFont);
        }
        toast.show();

        // Clears the flag after 2000 ms, so a press more than two seconds after the first counts
        // as a first press again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);

    }


    /**
     * Shared defaults for every Custom Tab: a share menu item, a toolbar in the primary color, the
     * page title, and the back drawable as the close icon.
     */
    private CustomTabsIntent.Builder getDefaultCustomTabsIntentBuilder() {

        // The back vector is rendered to a bitmap because the close button takes a Bitmap, not a
        // resource ID.
        Bitmap BackButton = getBitmapFromVectorDrawable(R.drawable.back);
        // set default toolbar color and add custom actions:
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder()
                // add menu items
                .addDefaultShareMenuItem()
                        // Set default toolbar color
                        // this also influences the default background color of the "share with" menu
                .setToolbarColor(getResources().getColor(R.color.colorPrimary))
                        // Show page title
                .setShowTitle(true)
                .setCloseButtonIcon(BackButton);

        return builder;
    }

    // Open the given url in a custom tab with provided settings
    private void ChromeCustomTab(String url) {

        // The start and exit transitions each use one slide resource for both the entering and the
        // leaving activity.
        final CustomTabsIntent customTabsIntent = getDefaultCustomTabsIntentBuilder()
                .setStartAnimations(MainActivity.this, R.anim.slide_enter, R.anim.slide_enter)
                .setExitAnimations(MainActivity.this, R.anim.slide_exit, R.anim.slide_exit)
                .build();
        CustomTabsHelper.addKeepAliveExtra(MainActivity.this, customTabsIntent.intent);
        // When no Custom Tabs browser is available, the helper opens the address with
        // WebViewFallback instead.
        CustomTabsHelper.openCustomTab(MainActivity.this, customTabsIntent, Uri.parse(url),
                new WebViewFallback());

    }

    /**
     * Draws a drawable resource, such as a vector, into a new ARGB_8888 bitmap at its intrinsic
     * size; returns null when the resource can't be loaded.
     */
    private Bitmap getBitmapFromVectorDrawable(int drawableResId) {
        Drawable drawable = AppCompatResources.getDrawable(this, drawableResId);

        if (drawable == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the drawable is wrapped by DrawableCompat, and mutate gives it its
            // own state so that changes don't reach other users of the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // A drawable with no intrinsic size reports -1, which createBitmap rejects with
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or the drawable draws at its previous bounds, which may be
        // empty.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
