package com.ex.sdk.android.utils.log

/** Builds the settings the app hands to Logger.setLogger: the tag used where a call gives none. */
class LoggerConfigBuilder {

    private var tag: String? = null

    fun tag(tag: String?): LoggerConfigBuilder {
        this.tag = tag
        return this
    }

    fun build(): LoggerConfig = LoggerConfig(tag)

    class LoggerConfig(val tag: String?)
}
