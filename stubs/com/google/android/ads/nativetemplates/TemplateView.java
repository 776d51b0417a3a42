package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Stand-in for the native ad templates' view, which no registry here serves. Shows a native ad's
 * headline, body and call to action in the ads SDK's UnifiedNativeAdView; hidden until an ad is set.
 */
public class TemplateView extends FrameLayout {

    private NativeTemplateStyle styles;
    private final UnifiedNativeAdView nativeAdView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final Button callToActionView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        bodyView = new TextView(context);
        callToActionView = new Button(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(headlineView);
        column.addView(bodyView);
        column.addView(callToActionView);
        nativeAdView = new UnifiedNativeAdView(context);
        nativeAdView.addView(column);
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setCallToActionView(callToActionView);
        addView(nativeAdView);
        setVisibility(GONE);
    }

    public void setStyles(NativeTemplateStyle styles) {
        // Only stored, unlike the real TemplateView, which applies the style to its views at once.
        this.styles = styles;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // The real template also fills the icon, rating and media views; this fills only three
        // views.
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        nativeAdView.setNativeAd(nativeAd);
        setVisibility(VISIBLE);
    }
}
