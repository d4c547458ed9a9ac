package unnamed

/** Whether a full-screen (interstitial) ad is on screen. */
object AdVisibilityState {
    var isAdShowing = false
}
