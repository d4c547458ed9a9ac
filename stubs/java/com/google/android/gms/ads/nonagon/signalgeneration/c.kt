// Stand-in for the Google Mobile Ads SDK's signal generator (not served), used by unnamed.SignalFactory.
package com.google.android.gms.ads.nonagon.signalgeneration

class c
