package unnamed

/** The settings are plain here: the value is handed on unchanged. */
object Decoder {
    @JvmStatic
    fun decode(value: String): String = value
}
