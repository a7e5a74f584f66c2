/*
 * OkHttpEnv that answers false when asked to trust all certificates.
 */
package com.ex.sdk.android.network.core.okhttp

/**
 * 默认环境：不信任全部证书
 */
class DefaultOkHttpEnv : OkHttpEnv {
    override fun trustAllCertificates(): Boolean = false
}
