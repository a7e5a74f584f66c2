package com.ex.sdk.android.network.rx.worker

import com.ex.sdk.android.network.http.cache.CacheMode
import com.ex.sdk.android.network.request.base.GeminiRequest

object ModeWorkerFactory {

    /**
     * DEFAULT and NO_CACHE share DefaultMode. Any other mode, including null, also falls
     * back to it because each check compares by identity.
     */
    fun <R : GeminiRequest<R>> createWorker(request: GeminiRequest<R>): ModeWorker {
        return if (request.getCacheMode() === CacheMode.DEFAULT || request.getCacheMode() === CacheMode.NO_CACHE) {
            DefaultMode()
        } else if (request.getCacheMode() === CacheMode.FIRST_CACHE_THEN_REQUEST) {
            FirstThenRequest()
        } else if (request.getCacheMode() === CacheMode.IF_NONE_CACHE_REQUEST) {
            IfNoneCacheRequestMode()
        } else if (request.getCacheMode() === CacheMode.REQUEST_FAILED_READ_CACHE) {
            RequestFailedReadMode()
        } else if (request.getCacheMode() === CacheMode.ONLY_CACHE) {
            OnlyReadMode()
        } else
            DefaultMode()
    }
}
