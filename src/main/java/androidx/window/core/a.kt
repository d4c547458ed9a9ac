@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package androidx.window.core

import androidx.window.core.SpecificationComputer.VerificationMode

/**
 * An implementation of [SpecificationComputer] representing an unsuccessful condition check.
 * Tailored to handle failure scenarios based on specified verification modes.
 *
 * @constructor Creates an instance with the given parameters.
 * @param value The value associated with the condition.
 * @param tag The tag for logging or identification purposes.
 * @param message The message to include in the exception or log.
 * @param logger The logger used to report messages.
 * @param verificationMode The mode determining behavior on failure.
 */
private class a(
    private val value: Any,
    private val tag: String,
    private val message: String,
    private val logger: Logger,
    private val verificationMode: VerificationMode,
) : SpecificationComputer<Any>() {
    /**
     * The exception is created here, once, so its stack trace records where the failing check was
     * built rather than where a() is later called.
     */
    private val exception: WindowStrictModeException

    init {
        val exception = WindowStrictModeException(createMessage(value, message)).apply {
            setStackTrace(this.stackTrace.drop(2).toTypedArray())
        }
        this.exception = exception
    }

    /**
     * Always returns this instance, since the condition has already failed.
     *
     * @param message The message associated with the specified condition.
     * @param condition The condition to be tested.
     * @return This instance.
     */
    override fun require(message: String, condition: Any.() -> Boolean): SpecificationComputer<Any> {
        // Once failed, later conditions are not evaluated, so the first failing message is the one
        // reported.
        return this
    }

    /**
     * Handles the failure based on the configured verification mode.
     *
     * In [VerificationMode.STRICT], an exception is thrown.
     * In [VerificationMode.LOG], the failure is logged.
     * In [VerificationMode.QUIET], no action is taken.
     *
     * @return Always `null` to indicate failure.
     * @throws WindowStrictModeException If [verificationMode] is [VerificationMode.STRICT].
     */
    override fun compute(): Any? {
        when (verificationMode) {
            VerificationMode.STRICT -> throw exception
            VerificationMode.LOG -> logger.debug(tag, createMessage(value, message))
            VerificationMode.QUIET -> Unit
        }

        // In LOG and QUIET modes callers get null instead of the value and must treat null as a
        // failed check.
        return null
    }
}
