/*
 * Fetches a request network-first and falls back to the local cache, in a blocking form and in an
 * Rx form subscribed on the IO scheduler. Both forms go through executeRequest and loadFromCache
 * from ModeWorker.
 */
package com.ex.sdk.android.network.rx.worker

import com.ex.sdk.android.network.request.base.GeminiRequest
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class RequestFailedReadMode : ModeWorker() {
    @Throws(Exception::class)
    override fun <T, R : GeminiRequest<R>> workModeForExecute(request: GeminiRequest<R>, classT: Class<T>): T {
        // 优先使用网络请求，失败时读取缓存
        val data: T? = try {
            executeRequest(request, classT)
        } catch (e: Exception) {
            // If the cache lookup itself throws, it counts as no data, so the caller gets the
            // original request exception rather than the cache error.
            return (try { loadFromCache(request, classT) } catch (e1: Exception) { null }) ?: throw e
        }
        // Network first, then cache; a null from both throws. A thrown request error falls back
        // to the cache and is rethrown if the cache yields nothing.
        return data ?: loadFromCache(request, classT) ?: throw NullPointerException("data is null")
    }

    override fun <T, R : GeminiRequest<R>> workModeForEnqueue(request: GeminiRequest<R>, classT: Class<T>): Observable<T> {
        return Observable.create<T>({ emitter ->
            try {
                // 优先使用网络请求
                val data = executeRequest(request, classT)
                // 请求成功返回
                if (data != null) {
                    emitter.onNext(data)
                } else if (!emitter.isDisposed) {
                    // A null network result errors here without trying the cache; only a thrown
                    // request error reaches the fallback below.
                    emitter.onError(NullPointerException("data is null"))
                }
            } catch (e: Throwable) {
                try {
                    val cacheData = loadFromCache(request, classT)
                    if (cacheData != null) {
                        emitter.onNext(cacheData)
                    } else if (!emitter.isDisposed) {
                        emitter.onError(NullPointerException("data is null"))
                    }
                } catch (e1: Throwable) {
                    if (!emitter.isDisposed) {
                        // When the cache also throws, the request error e is reported, not e1.
                        emitter.onError(e)
                    }
                }

            } finally {
                // Runs on every path; after onError the emitter is already terminated, so this
                // call has no effect there.
                emitter.onComplete()
            }

        }).subscribeOn(Schedulers.io())
    }
}
