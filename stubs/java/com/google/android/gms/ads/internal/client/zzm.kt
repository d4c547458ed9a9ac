// Stand-in for the Google Mobile Ads SDK's ad request parcel (not served), used by unnamed.AdSignalManager.
package com.google.android.gms.ads.internal.client

class zzm
