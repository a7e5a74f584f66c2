/*
 * Cache-first mode: the network is contacted only when the cache yields null, and the asynchronous
 * path runs that lookup on the IO scheduler, with one more direct request.execute attempt if it
 * throws.
 */
package com.ex.sdk.android.network.rx.worker

import com.ex.sdk.android.network.request.base.GeminiRequest
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/*
* 先看缓存再请求网络获取
* */
class IfNoneCacheRequestMode : ModeWorker() {

    override fun <T, R : GeminiRequest<R>> workModeForExecute(request: GeminiRequest<R>, classT: Class<T>): T {
        var result: T?
        result = loadFromCache(request, classT)
        if (result == null) {
            result = executeRequest(request, classT)
        }
        // Throws NullPointerException when cache and network both give null, which sends the
        // asynchronous path into its retry branch.
        return result!!
    }

    override fun <T, R : GeminiRequest<R>> workModeForEnqueue(request: GeminiRequest<R>, classT: Class<T>): Observable<T> =
            Observable.create<T> {
                try {
                    val result = workModeForExecute(request, classT)
                    emitResult(it, result)
                    if (result == null) {
                        if (!it.isDisposed) it.onError(NullPointerException("data is null"))
                    }
                } catch (e: Throwable) {
                    // 缓存与网络都没有结果时，再直接执行一次请求
                    try {
                        val result = request.execute(classT)
                        emitResult(it, result)
                    } catch (e1: Throwable) {
                        // When the retry also fails, the first error e is reported, not e1.
                        if (!it.isDisposed) it.onError(e)
                    }
                } finally {
                    it.onComplete()
                }
            }.subscribeOn(Schedulers.io())
}
