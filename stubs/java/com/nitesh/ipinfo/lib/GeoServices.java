// Stand-in for the IP geolocation library com.nitesh.ipinfo (not served here): no lookup is available.
package com.nitesh.ipinfo.lib;

public final class GeoServices {
    public interface Callback {
        void onResult(Object geoInfo, String message);
    }

    public static GeoServices a() {
        return new GeoServices();
    }

    /** Answers at once that no lookup is available. */
    public void d(Callback callback) {
        callback.onResult(null, "No IP geolocation lookup is available");
    }
}
