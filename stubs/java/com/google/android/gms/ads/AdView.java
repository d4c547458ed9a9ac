// Stand-in for the Google Mobile Ads SDK (not served here): every ad load fails with a no-fill error.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {}

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        LoadAdError.postNoFill(error -> { if (listener != null) listener.onAdFailedToLoad(error); });
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}
}
