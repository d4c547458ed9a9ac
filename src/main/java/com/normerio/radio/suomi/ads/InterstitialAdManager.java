package com.normerio.radio.suomi.ads;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.normerio.radio.suomi.MyApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import unnamed.AdErrorInfo;
import unnamed.AdLoadError;
import unnamed.AdSettings;
import unnamed.AdVisibilityState;
import unnamed.AdsInitializationStatus;
import unnamed.Checks;
import unnamed.FullScreenAdCallback;
import unnamed.InterstitialAdHandle;
import unnamed.InterstitialLoadCallback;

/**
 * Process-wide holder of at most one preloaded interstitial. Loading and showing are asynchronous,
 * and their results arrive only through the callbacks below.
 */
public final class InterstitialAdManager {

    public static final Companion Companion = new Companion();
    private InterstitialAdHandle interstitialAd;
    private Activity activity;
    private boolean showingAd;
    private boolean pendingShow;
    private String activityClassName;
    private AdCompletionListener onCloseCallback;
    private static InterstitialAdManager instance;

    private static final void onMobileAdsInitialized(AdsInitializationStatus p0) {
        Checks.checkNotNullParameter(p0, "it");
    }

    public interface AdCompletionListener {

        void onFlowFinished();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Starts an asynchronous load and records the activity, which later reloads and shows reuse.
     * The cached ad is set only when onAdLoaded fires.
     */
    public final InterstitialAdHandle loadAd(final Activity activity) {
        this.activity = activity;
        Checks.checkNotNull(activity);
        this.activityClassName = activity.getClass().getName();
        Checks.checkNotNull(activity);

        MobileAds.b(activity, status -> onMobileAdsInitialized(status));
        Checks.checkNotNull(activity);
        AdSettings adSettings = AdSettings.INSTANCE;
        String adUnitId = adSettings.getInterstitialAdUnitId(activity);
        AdRequest adRequest = adSettings.getAdRequest();
        Checks.checkNotNull(adRequest);

        InterstitialAdHandle.load(activity, adUnitId, adRequest, new InterstitialLoadCallback() {
            @Override
            public void onAdFailedToLoad(AdLoadError loadAdError) {
                Checks.checkNotNullParameter(loadAdError, "loadAdError");
                Log.i(InterstitialAdManager.this.activityClassName, loadAdError.getMessage());
                InterstitialAdManager.this.interstitialAd = null;
                // pendingShow is raised only after a failed load, and showAd clears it again.
                if (InterstitialAdManager.this.pendingShow) return;
                InterstitialAdManager.this.pendingShow = true;
            }

            @Override
            public void onAdLoaded(InterstitialAdHandle ad) {
                Checks.checkNotNullParameter(ad, "interstitialAd");
                InterstitialAdManager.this.interstitialAd = ad;
                Log.i(InterstitialAdManager.this.activityClassName, "onAdLoaded");
            }
        });
        // The load finishes in a callback, so this is normally the value from before the call, not
        // the new ad.
        return this.interstitialAd;
    }

    public final boolean getShowingAd() {
        return this.showingAd;
    }

    public final void setShowingAd(boolean z) {
        this.showingAd = z;
    }

    /**
     * With no cached ad, this starts a load and calls the listener at once, so the caller's flow
     * continues without an ad. The listener must be non-null on that path, but a null listener is
     * tolerated once an ad is shown.
     */
    public final void showAd(final AdCompletionListener listener) {
        if (this.interstitialAd == null) {
            this.interstitialAd = loadAd(this.activity);
            Checks.checkNotNull(listener);
            listener.onFlowFinished();
            return;
        }
        Checks.checkNotNull(this.interstitialAd);
        this.interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback() {
            @Override
            public void onAdDismissed() {
                AdCompletionListener adCompletionListener = listener;
                if (adCompletionListener != null) {
                    adCompletionListener.onFlowFinished();
                }
                AdVisibilityState.INSTANCE.setAdShowing(false);
                InterstitialAdManager.this.setShowingAd(false);
                InterstitialAdManager interstitialAdManager = InterstitialAdManager.this;
                // Reload right after dismissal so the next showAd has an ad ready.
                interstitialAdManager.interstitialAd = interstitialAdManager.loadAd(interstitialAdManager.getActivity());
            }

            @Override
            public void onAdFailedToShow(AdErrorInfo adError) {
                Checks.checkNotNullParameter(adError, "adError");
                InterstitialAdManager.this.setShowingAd(false);
                InterstitialAdManager interstitialAdManager = InterstitialAdManager.this;
                interstitialAdManager.interstitialAd = interstitialAdManager.loadAd(interstitialAdManager.getActivity());
            }

            @Override
            public void onAdShown() {
                AdVisibilityState.INSTANCE.setAdShowing(true);
                // A shown handle is not reused, so the next showAd triggers a fresh load.
                InterstitialAdManager.this.interstitialAd = null;
            }
        });
        // Set before the checks below, so it is true even when the show is skipped.
        this.showingAd = true;
        // Only show while the app is in the foreground and no app-open ad is on screen
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            AppOpenAdManager appOpenAdManager = MyApplication.Companion.getAppOpenAdManager();
            // A null AppOpenAdManager also skips the show.
            if (appOpenAdManager != null && !appOpenAdManager.isShowing()) {
                Activity activity = this.activity;
                if (activity != null) {
                    Checks.checkNotNull(this.interstitialAd);
                    this.interstitialAd.show(activity);
                }
            }
        }
        this.pendingShow = false;
        this.onCloseCallback = listener;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Created on first call; every later call returns the same instance.
         */
        public final InterstitialAdManager getInstance() {
            if (InterstitialAdManager.instance == null) {
                InterstitialAdManager.instance = new InterstitialAdManager();
            }
            return InterstitialAdManager.instance;
        }
    }
}
