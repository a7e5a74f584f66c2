/*
 * Supplies default OkHttp settings: an environment that does not trust all certificates, and a
 * customize step returning the builder unchanged.
 */
package com.ex.sdk.android.network.core

import com.ex.sdk.android.network.core.okhttp.OkHttpClientConfig
import com.ex.sdk.android.network.core.okhttp.OkHttpEnv
import okhttp3.OkHttpClient

internal class DefaultOkHttpClientConfig : OkHttpClientConfig(){

    override fun getOkHttpEnv(): OkHttpEnv {
        return object : OkHttpEnv{
            override fun trustAllCertificates(): Boolean=false
        }
    }

    override fun customize(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }
}
