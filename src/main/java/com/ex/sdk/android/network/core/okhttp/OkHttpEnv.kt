/*
 * Supplies the switch that OkHttpClientConfig.get() reads to choose certificate handling.
 */
package com.ex.sdk.android.network.core.okhttp

interface OkHttpEnv {
    fun trustAllCertificates(): Boolean
}
