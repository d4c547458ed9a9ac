package unnamed

/** Whether a station tapped in a list starts playing when its screen opens. */
object Preferences {
    var playOnOpen = false
        private set

    fun setPlayOnOpen(value: Boolean) {
        playOnOpen = value
    }
}
