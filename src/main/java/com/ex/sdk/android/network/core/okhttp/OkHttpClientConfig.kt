/*
 * Builds OkHttpClient instances with fixed timeouts, a protocol list and connection retry, then
 * lets a subclass finish them. get() builds the base client and passes it to refreshChanges. When
 * the environment from getOkHttpEnv asks for it, refreshChanges adds a socket factory from
 * createSSLSocketFactory, built on TrustAllCerts, and then hands a builder to the abstract
 * customize. Most methods first call PatchProxy.proxy and, if the result reports isSupported,
 * return that result instead of running their own body.
 */
package com.ex.sdk.android.network.core.okhttp

import android.annotation.SuppressLint
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Protocol

/**
 * Unless proxied, each get() call builds a fresh client, and nothing here caches it.
 */
abstract class OkHttpClientConfig {

    fun get(): OkHttpClient {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1920, arrayOf(), OkHttpClient::class.java)
        if (result.isSupported) {
            return result.result as OkHttpClient
        }

        // A null from an overridden getOkHttpEnv falls back to DefaultOkHttpEnv, so env is never
        // null below.
        val env = getOkHttpEnv() ?: DefaultOkHttpEnv()
        // Connect and write wait 20 seconds and read waits 40, per the companion constants.
        val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(SECONDS_20.toLong(), TimeUnit.SECONDS)
                .readTimeout(SECONDS_40.toLong(), TimeUnit.SECONDS)
                .writeTimeout(SECONDS_20.toLong(), TimeUnit.SECONDS)
                .protocols(mutableListOf(Protocol.HTTP_1_1, Protocol.SPDY_3, Protocol.HTTP_2))
                .retryOnConnectionFailure(true)
                .build()

        return refreshChanges(okHttpClient, env.trustAllCertificates())
    }

    fun refreshChanges(okHttpClient: OkHttpClient, trustAllCertificates: Boolean): OkHttpClient {
        // The Boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(okHttpClient, (if (trustAllCertificates) 1 else 0).toByte()), this, changeQuickRedirect, false, 1921, arrayOf(OkHttpClient::class.java, java.lang.Boolean.TYPE), OkHttpClient::class.java)
        if (result.isSupported) {
            return result.result as OkHttpClient
        }

        var busiClient: OkHttpClient
        if (trustAllCertificates) {
            // The host name is still checked against the certificate
            busiClient = okHttpClient.newBuilder()
                    .sslSocketFactory(createSSLSocketFactory())
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .build()
        } else {
            // Without the flag, the base client's TLS settings are kept as built.
            busiClient = okHttpClient
        }

        // customize gets a builder copied from busiClient, so its changes apply last and can
        // override the timeouts and TLS settings set above.
        return this.customize(busiClient.newBuilder()).build()
    }

    /**
     * Accepts any client chain, advertises no issuers, and hands server chains to the platform's
     * default trust manager.
     */
    protected class TrustAllCerts : X509TrustManager {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }

        @SuppressLint("TrustAllX509TrustManager")
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            // Apart from the proxy call this method does nothing, so no client chain is rejected.
            if (PatchProxy.proxy(arrayOf(chain, authType), this, changeQuickRedirect, false, 1924, arrayOf(Array<X509Certificate>::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
        }

        /** The server's chain is checked by the platform's default trust manager. */
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            if (PatchProxy.proxy(arrayOf(chain, authType), this, changeQuickRedirect, false, 1925, arrayOf(Array<X509Certificate>::class.java, String::class.java), Void.TYPE).isSupported) {
                return
            }
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the platform's default trust store, and a new
            // factory is built on every server check.
            factory.init(null as KeyStore?)
            (factory.trustManagers[0] as X509TrustManager).checkServerTrusted(chain, authType)
        }
    }

    /**
     * Receives a builder that already holds the timeouts, protocols and any socket factory
     * override, and must return the builder to build.
     */
    abstract fun customize(builder: OkHttpClient.Builder): OkHttpClient.Builder

    /**
     * Subclasses may override this, and returning null makes get() use DefaultOkHttpEnv.
     */
    open fun getOkHttpEnv(): OkHttpEnv? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1922, arrayOf(), OkHttpEnv::class.java)
        if (result.isSupported) {
            return result.result as OkHttpEnv?
        }
        return DefaultOkHttpEnv()
    }

    protected fun createSSLSocketFactory(): SSLSocketFactory? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1923, arrayOf(), SSLSocketFactory::class.java)
        if (result.isSupported) {
            return result.result as SSLSocketFactory?
        }

        var sSLSocketFactory: SSLSocketFactory? = null
        try {
            val sc = SSLContext.getInstance("TLS")
            // Null key managers mean no client certificate is offered, and TrustAllCerts decides
            // server trust.
            sc.init(null, arrayOf<TrustManager>(TrustAllCerts()), SecureRandom())
            sSLSocketFactory = sc.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return sSLSocketFactory
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Timeout lengths in seconds used by get().
         */
        private const val SECONDS_20 = 20
        private const val SECONDS_40 = 40
    }
}
