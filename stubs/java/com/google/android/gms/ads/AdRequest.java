// Stand-in for the Google Mobile Ads SDK (not served here): every ad load fails with a no-fill error.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
