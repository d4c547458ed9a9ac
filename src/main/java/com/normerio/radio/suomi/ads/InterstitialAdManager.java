/*
 * Loads and shows one interstitial ad at a time through the single instance from
 * Companion.getInstance. loadAd records the activity, initializes the Mobile Ads SDK and starts an
 * asynchronous load whose callback later stores the ad. showAd shows the held ad only while the
 * process is at least started and an app-open ad manager exists and is not showing; otherwise it
 * reports the flow finished at once. Dismissal or a failed show starts the next load, so loadAd
 * must first have been called with a non-null activity.
 */
package com.normerio.radio.suomi.ads;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.normerio.radio.suomi.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;
import unnamed.AdUtils;
import unnamed.AdVisibilityState;

public final class InterstitialAdManager {

    public static final Companion Companion = new Companion();
    /**
     * Holds the ad from the last successful load; it is cleared on a failed load and as soon as
     * the ad appears on screen.
     */
    private InterstitialAd interstitialAd;
    private Activity activity;
    /**
     * True from the moment showAd commits to a show until the ad is dismissed or fails; reset at
     * once if the show is skipped.
     */
    private boolean showingAd;
    /**
     * Set by a failed load and cleared by each showAd call that gets past the no-ad check.
     */
    private boolean pendingShow;
    private String activityClassName;
    private AdCompletionListener onCloseCallback;
    private static InterstitialAdManager instance;

    private static final void onMobileAdsInitialized(InitializationStatus status) {
        Intrinsics.checkNotNullParameter(status, "it");
    }

    public interface AdCompletionListener {

        void onFlowFinished();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final InterstitialAd loadAd(final Activity activity) {
        this.activity = activity;
        // Throws on null, which is why the reloads inside showAd need an activity set by an
        // earlier loadAd.
        Intrinsics.checkNotNull(activity);
        this.activityClassName = activity.getClass().getName();

        MobileAds.initialize(activity, status -> onMobileAdsInitialized(status));
        AdUtils adSettings = AdUtils.INSTANCE;
        String adUnitId = adSettings.getInterstitialAdUnitId(activity);
        AdRequest adRequest = adSettings.adRequest();
        Intrinsics.checkNotNull(adRequest);

        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                Log.i(InterstitialAdManager.this.activityClassName, loadAdError.getMessage());
                InterstitialAdManager.this.interstitialAd = null;
                if (InterstitialAdManager.this.pendingShow) return;
                InterstitialAdManager.this.pendingShow = true;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Intrinsics.checkNotNullParameter(ad, "interstitialAd");
                InterstitialAdManager.this.interstitialAd = ad;
                Log.i(InterstitialAdManager.this.activityClassName, "onAdLoaded");
            }
        });
        // Returns the field as it is now; the load started above finishes later through the
        // callback, which assigns the field itself.
        return this.interstitialAd;
    }

    public final boolean getShowingAd() {
        return this.showingAd;
    }

    public final void setShowingAd(boolean showing) {
        this.showingAd = showing;
    }

    public final void showAd(final AdCompletionListener listener) {
        // With no ad held, a load is started and the caller goes on at once; the listener must be
        // non-null here, unlike in the other paths.
        if (this.interstitialAd == null) {
            this.interstitialAd = loadAd(this.activity);
            Intrinsics.checkNotNull(listener);
            listener.onFlowFinished();
            return;
        }
        // The callback is attached before deciding whether to show, but it only fires if show is
        // actually called below.
        this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener != null) {
                    listener.onFlowFinished();
                }
                AdVisibilityState.INSTANCE.setAdShowing(false);
                InterstitialAdManager.this.setShowingAd(false);
                // Each finished show triggers the next load so an ad can be ready for the
                // following showAd.
                InterstitialAdManager.this.interstitialAd = loadAd(getActivity());
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Intrinsics.checkNotNullParameter(adError, "adError");
                if (listener != null) {
                    listener.onFlowFinished();
                }
                InterstitialAdManager.this.setShowingAd(false);
                InterstitialAdManager.this.interstitialAd = loadAd(getActivity());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdVisibilityState.INSTANCE.setAdShowing(true);
                // A shown ad is dropped so a later showAd takes the no-ad path and loads a fresh
                // one.
                InterstitialAdManager.this.interstitialAd = null;
            }
        });
        // Set before the checks below; a skipped show clears it and lets the flow go on.
        this.showingAd = true;
        boolean shown = false;
        // Only show while the app is in the foreground and no app-open ad is on screen
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            AppOpenAdManager appOpenAdManager = MyApplication.Companion.getAppOpenAdManager();
            if (appOpenAdManager != null && !appOpenAdManager.isShowing()) {
                if (this.activity != null) {
                    Intrinsics.checkNotNull(this.interstitialAd);
                    this.interstitialAd.show(this.activity);
                    shown = true;
                }
            }
        }
        // When any condition above failed, the listener runs now because no content callback will
        // fire for this call.
        if (!shown) {
            this.showingAd = false;
            if (listener != null) {
                listener.onFlowFinished();
            }
        }
        this.pendingShow = false;
        this.onCloseCallback = listener;
    }

    public static final class Companion {

        private Companion() {
        }

        public final InterstitialAdManager getInstance() {
            if (InterstitialAdManager.instance == null) {
                InterstitialAdManager.instance = new InterstitialAdManager();
            }
            return InterstitialAdManager.instance;
        }
    }
}
