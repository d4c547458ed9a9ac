package unnamed

/** Plain settings: the station API (the stand-in in stubs/server on this machine) and the ad rate. */
object AppConfig {
    /** Server address; ends with "/" because the endpoint paths are appended to it. */
    const val baseUrl = "http://127.0.0.1:8086/"
    const val imageBaseUrl = "http://127.0.0.1:8086"
    const val apiKey = "radio-test-key"
    /** A tap may show an interstitial when a draw in 1..50 exceeds this. */
    const val adProbability = 40
}
