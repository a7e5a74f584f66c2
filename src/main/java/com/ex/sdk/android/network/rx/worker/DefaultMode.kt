/*
 * Network-only mode: the synchronous path calls executeRequest directly, and the asynchronous path
 * wraps that same call in an Observable subscribed on the IO scheduler.
 */
package com.ex.sdk.android.network.rx.worker

import com.ex.sdk.android.network.request.base.GeminiRequest
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/*
* 直接请求网络获取
* */
class DefaultMode : ModeWorker() {

    override fun <T, R : GeminiRequest<R>> workModeForExecute(request: GeminiRequest<R>, classT: Class<T>): T =
            executeRequest(request, classT)

    override fun <T, R : GeminiRequest<R>> workModeForEnqueue(request: GeminiRequest<R>, classT: Class<T>): Observable<T> =
            Observable.create<T> {
                try {
                    val aT = workModeForExecute(request, classT)
                    // The result goes to emitResult first; a null result then also signals a
                    // NullPointerException, unless the subscriber is already disposed.
                    emitResult(it, aT)
                    if (aT == null) {
                        if (!it.isDisposed) it.onError(NullPointerException("data is null"))
                    }
                } catch (e: Throwable) {
                    if (!it.isDisposed) it.onError(e)
                } finally {
                    it.onComplete()
                }
            }.subscribeOn(Schedulers.io())
}
