/*
 * @JvmField makes context a plain static field for Java callers; it is null until assigned.
 */
package com.lanrito.bantang.home

import android.content.Context

/**
 * 首页模块 Java 代码读取的 Context，由 HomeInitializer 填入。
 */
object ConsultConfig {
    @JvmField
    var context: Context? = null
}
