// Stand-in for the Google Mobile Ads SDK (not served here): every ad load fails with a no-fill error.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the asset views a template registers; with no ad ever loaded, nothing is tracked. */
public final class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, advertiser, store, starRating;
    private MediaView media;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() { return headline; }

    public void setHeadlineView(View view) { headline = view; }

    public View getBodyView() { return body; }

    public void setBodyView(View view) { body = view; }

    public View getCallToActionView() { return callToAction; }

    public void setCallToActionView(View view) { callToAction = view; }

    public View getAdvertiserView() { return advertiser; }

    public void setAdvertiserView(View view) { advertiser = view; }

    public View getStoreView() { return store; }

    public void setStoreView(View view) { store = view; }

    public View getStarRatingView() { return starRating; }

    public void setStarRatingView(View view) { starRating = view; }

    public MediaView getMediaView() { return media; }

    public void setMediaView(MediaView view) { media = view; }

    public void setNativeAd(NativeAd nativeAd) {}
}
