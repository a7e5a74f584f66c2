/*
 * Compile-time constants for third-party SDK set-up; const val inlines each value into its
 * callers, so a change needs them rebuilt.
 */
package com.lanrito.bantang

/**
 * 第三方SDK的应用配置
 */
object BanTangConfig {

    /**
     * 京东开普勒 AppKey / AppSecret（占位值，发布时替换为申请到的值）
     */
    const val JD_APP_KEY = "YOUR_JD_APP_KEY"
    const val JD_APP_SECRET = "YOUR_JD_APP_SECRET"

    /** The Shumeng device-id SDK key. */
    const val SHUMENG_APP_KEY = ""
}
