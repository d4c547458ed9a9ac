package androidx.window.core

import androidx.window.core.SpecificationComputer.VerificationMode
import unnamed.cd0
import unnamed.gp0
import unnamed.l9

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
    private val logger: gp0,
    private val verificationMode: VerificationMode,
) : SpecificationComputer() {
    /**
     * The exception is created here, once, so its stack trace records where the failing check was
     * built rather than where a() is later called.
     */
    private val exception: WindowStrictModeException

    init {
        val exception = WindowStrictModeException(b(value, message)).apply {
            stackTrace = l9.q(this.stackTrace, 2).toTypedArray()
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
    override fun c(message: String, condition: cd0): SpecificationComputer {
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
    override fun a(): Any? {
        when (verificationMode) {
            VerificationMode.STRICT -> throw exception
            VerificationMode.LOG -> logger.a(tag, b(value, message))
            VerificationMode.QUIET -> Unit
        }

        // In LOG and QUIET modes callers get null instead of the value and must treat null as a
        // failed check.
        return null
    }
}
