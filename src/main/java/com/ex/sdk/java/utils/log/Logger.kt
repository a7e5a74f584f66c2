/*
 * Holds one switch, debug, that write checks before anything else, so nothing reaches logcat until
 * setDebug(true); setLogger only stores a config for its tag. Every print method feeds write at a
 * fixed priority: d, debug, log and print at DEBUG, info, warn and error at their own levels, and
 * the Throwable forms send the stack trace text at ERROR. All the switch readers return the same
 * field, and DebugLogger only forwards to Logger.
 */
package com.ex.sdk.java.utils.log

import android.util.Log
import com.ex.sdk.android.utils.log.LoggerConfigBuilder

/**
 * The SDK's one debug logger: a switch (set by the app at start) and tagged messages to logcat,
 * written only while the switch is on. Kotlin callers read the switch as a property or a call.
 */
object Logger {

    private var debug = false
    private var config: LoggerConfigBuilder.LoggerConfig? = null

    @JvmField
    val instance: Logger = this

    @JvmStatic
    val isDebug: Boolean
        get() = debug

    @JvmStatic
    val isEnabled: Boolean
        get() = debug

    @JvmStatic
    val isDebugEnabled: Boolean
        get() = debug

    @JvmStatic
    val debugLogger: DebugLogger
        get() = DebugLogger

    /**
     * A Kotlin property and function may share a name, but both would compile to isDebug() on the
     * JVM, so the function is renamed there; Java sees it as isDebugCall().
     */
    @JvmName("isDebugCall")
    fun isDebug(): Boolean = debug

    @JvmName("isEnabledCall")
    fun isEnabled(): Boolean = debug

    @JvmName("isDebugEnabledCall")
    fun isDebugEnabled(): Boolean = debug

    @JvmStatic
    fun getIsDebug(): Boolean = debug

    @JvmStatic
    fun isLoggable(): Boolean = debug

    @JvmStatic
    fun isDebugable(): Boolean = debug

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun setLogger(config: LoggerConfigBuilder.LoggerConfig?) {
        this.config = config
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun print(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = write(Log.WARN, tag, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)

    @JvmStatic
    fun error(tag: String?, throwable: Throwable?) = write(Log.ERROR, tag, Log.getStackTraceString(throwable))

    @JvmStatic
    fun logThrowable(tag: String?, throwable: Throwable?) = error(tag, throwable)

    @JvmStatic
    fun log(throwable: Throwable?) = error(null, throwable)

    @JvmStatic
    fun logException(throwable: Throwable?) = error(null, throwable)

    @JvmStatic
    fun printStackTrace(throwable: Throwable?) = error(null, throwable)

    /** An empty tag falls back to the tag the app set with [setLogger]. */
    private fun write(priority: Int, tag: String?, msg: String?) {
        if (!debug) return
        // Example: with config tag "App", d(null, "x") and d("", "x") both print under "App"; with
        // no config the tag is "".
        val logTag = if (tag.isNullOrEmpty()) config?.tag.orEmpty() else tag
        Log.println(priority, logTag, msg.orEmpty())
    }

    /** The same switch and output, reached as `Logger.DebugLogger` or `Logger.debugLogger`. */
    object DebugLogger {

        @JvmStatic
        val isEnabled: Boolean
            get() = Logger.isDebug

        /**
         * Renamed on the JVM for the same clash with the isEnabled property above.
         */
        @JvmName("isEnabledCall")
        fun isEnabled(): Boolean = Logger.isDebug

        @JvmStatic
        fun log(tag: String?, msg: String?) = Logger.log(tag, msg)

        @JvmStatic
        fun log(throwable: Throwable?) = Logger.log(throwable)

        @JvmStatic
        fun logError(tag: String?, throwable: Throwable?) = Logger.error(tag, throwable)
    }
}
