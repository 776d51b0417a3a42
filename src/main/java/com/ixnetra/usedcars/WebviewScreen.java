/*
 * Sets up the layout's WebView and starts loading the page before any ad work, so the page never
 * waits for the ad. When an ad is requested, the interstitial gets its unit id and its listener
 * before it starts loading. Both fields are package-visible and read directly by AppTest, and
 * interstitialAd stays null when no ad was requested.
 */
package com.ixnetra.usedcars;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * In-app web screen. Shows the page of the "webname" extra and, when the "ad" extra is "yes",
 * shows an interstitial as soon as it has loaded.
 */
public class WebviewScreen extends AppCompatActivity {

    WebView webView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_screen);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webname"));

        // A missing "ad" extra gives null, which equals() on the literal treats as no ad rather
        // than throwing.
        if ("yes".equals(getIntent().getStringExtra("ad"))) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstital_ad_unit_id));
            // The listener is set before loadAd, so the load callback that shows the ad has
            // somewhere to go.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
