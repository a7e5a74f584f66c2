/*
 * Methods whose wire name is the constant name itself, e.g. POST.
 */
package com.ex.sdk.android.network.http.model

/**
 * HTTP 请求方法
 */
enum class HttpMethod {
    GET, POST, PUT, PATCH, DELETE, OPTIONS, HEAD, TRACE;

    fun methodValue(): String = name
}
