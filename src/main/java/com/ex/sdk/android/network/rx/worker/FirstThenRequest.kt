/*
 * Cache-then-network mode: the asynchronous path emits the cached value and then the network value
 * into one Observable on the IO scheduler, while the synchronous path goes straight to the
 * network.
 */
package com.ex.sdk.android.network.rx.worker

import com.ex.sdk.android.network.request.base.GeminiRequest
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/*
* 先读缓存再执行网络
* */
class FirstThenRequest : ModeWorker() {

    override fun <T, R : GeminiRequest<R>> workModeForExecute(request: GeminiRequest<R>, classT: Class<T>): T =
            executeRequest(request, classT)

    override fun <T, R : GeminiRequest<R>> workModeForEnqueue(request: GeminiRequest<R>, classT: Class<T>): Observable<T> =
            Observable.create<T> {
                try {
                    val cacheData = loadFromCache(request, classT)
                    emitResult(it, cacheData)
                    val netData = executeRequest(request, classT)
                    emitResult(it, netData)
                    // An error is raised only when both sources gave null; a non-null value from
                    // either one is enough.
                    if (cacheData == null && netData == null) {
                        if (!it.isDisposed) it.onError(NullPointerException("data is null"))
                    }
                } catch (e: Throwable) {
                    // A failure in the cache read lands here before the network call is made.
                    if (!it.isDisposed) it.onError(e)
                } finally {
                    it.onComplete()
                }
            }.subscribeOn(Schedulers.io())
}
