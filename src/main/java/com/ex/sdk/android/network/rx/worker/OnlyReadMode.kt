/*
 * Serves requests only from the local cache and never from the network. The synchronous path
 * returns the parsed cached value. The enqueue path wraps that lookup in an Observable that runs
 * on the IO scheduler.
 */
package com.ex.sdk.android.network.rx.worker

import com.ex.sdk.android.network.request.base.GeminiRequest
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class OnlyReadMode : ModeWorker() {

    @Throws(Exception::class)
    override fun <T, R : GeminiRequest<R>> workModeForExecute(
        request: GeminiRequest<R>,
        classT: Class<T>
    ): T {
        // A missing key, an absent entry or a parse failure all make loadFromCache return null,
        // which the !! turns into NullPointerException.
        return loadFromCache(
            request,
            classT
        )!!
    }

    override fun <T, R : GeminiRequest<R>> workModeForEnqueue(
        request: GeminiRequest<R>,
        classT: Class<T>
    ): Observable<T> {
        return Observable.create<T> { subscriber ->
            try {
                val resultCache = workModeForExecute(request, classT)
                emitResult(subscriber, resultCache)
                if (resultCache == null && !subscriber.isDisposed) {
                    subscriber.onError(NullPointerException("data is null"))
                }
            } catch (e: Throwable) {
                // The error is delivered only while the subscriber is still attached.
                if (!subscriber.isDisposed) {
                    subscriber.onError(e)
                }
            } finally {
                subscriber.onComplete()
            }
        }.subscribeOn(Schedulers.io())//事件产生的线程
    }
}
