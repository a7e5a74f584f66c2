/*
 * Exposes a static entry point that hands a request to the mode worker the request returns and
 * passes back that worker's Observable of results.
 */
package com.ex.sdk.android.network.rx

import com.ex.sdk.android.network.request.base.GeminiRequest
import io.reactivex.Observable

/**
 * RxJava 执行
 */
object RxJavaCallSupport {

    @JvmStatic
    fun <T, R : GeminiRequest<R>> enqueue(request: GeminiRequest<R>, classT: Class<T>): Observable<T> =
            request.getModeWorker().workModeForEnqueue(request, classT)
}
