package com.ex.sdk.android.network.rx.worker

import com.ex.sdk.android.network.http.cache.CacheMode
import com.ex.sdk.android.network.request.base.GeminiRequest

object ModeWorkerFactory {

    /**
     * DEFAULT and NO_CACHE share DefaultModeWorker. Any other mode, including null, also falls
     * back to it because each check compares by identity.
     */
    fun <R : GeminiRequest<R>> createWorker(request: GeminiRequest<R>): ModeWorker {
        return if (request.cacheMode === CacheMode.DEFAULT || request.cacheMode === CacheMode.NO_CACHE) {
            DefaultModeWorker()
        } else if (request.cacheMode === CacheMode.FIRST_CACHE_THEN_REQUEST) {
            CombinedModeWorker()
        } else if (request.cacheMode === CacheMode.IF_NONE_CACHE_REQUEST) {
            FallbackModeWorker()
        } else if (request.cacheMode === CacheMode.REQUEST_FAILED_READ_CACHE) {
            ReadModeRequestWorker()
        } else if (request.cacheMode === CacheMode.ONLY_CACHE) {
            OnlyReadMode()
        } else
            DefaultModeWorker()
    }
}
