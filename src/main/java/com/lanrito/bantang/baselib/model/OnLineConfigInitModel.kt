/*
 * Fetches online configuration with a GET to "bantang/init/config" and hands the result to
 * OnlineConfigManager together with the caller's Intent. getInstance keeps one shared instance.
 * Each execute call first disposes a still-running subscription, so an earlier pending request no
 * longer delivers its result. The response map is flattened to strings in its original entry
 * order. Null or empty responses and errors never reach OnlineConfigManager.
 */
package com.lanrito.bantang.baselib.model

import android.content.Context
import android.content.Intent
import com.ex.android.onlineconfig.OnlineConfigManager
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.java.utils.collection.CollectionUtils as CollectionUtil
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap

class OnLineConfigInitModel(private val context: Context?) {

    /**
     * Request failures end here and are dropped, so OnlineConfigManager is not notified.
     */
    private object ConfigErrorConsumer : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(error: Throwable) {
            handleError(error)
        }

        private fun handleError(error: Throwable) {
            // Errors are ignored.
        }
    }

    class ConfigResponseConsumer(private val intent: Intent) : io.reactivex.functions.Consumer<Any> {

        override fun accept(response: Any?) {
            // The cast relies on the request being enqueued with Map::class.java.
            handleConfigResponse(response as Map<*, *>?)
        }

        private fun handleConfigResponse(response: Map<*, *>?) {
            if (!CollectionUtil.isEmpty(response)){
                val sp = LinkedHashMap<String,String>()
                // Keys and values go through toString, so a null value is stored as the text
                // "null". LinkedHashMap keeps the server's entry order.
                response!!.forEach { (t, u) ->
                    sp[t.toString()] = u.toString()
                }
                OnlineConfigManager.instance.notifyOnlineConfigDataChanges(sp,intent)
            }
        }
    }

    private var disposable: Disposable? = null

    fun executeOnLineConfigHttpTask(intent: Intent) {
        // Any previous request is cancelled before the new one starts, so two responses cannot
        // both notify with different intents.
        abortOnLineConfigHttpTask()
        val request = BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/init/config")
                .enqueue(Map::class.java)
        disposable = request
                .subscribe(ConfigResponseConsumer(intent), ConfigErrorConsumer)
    }

    private fun abortOnLineConfigHttpTask() {
        // The null test on isDisposed stands in for a null disposable. dispose runs only when a
        // subscription exists and is still live.
        if (disposable?.isDisposed != null && !disposable?.isDisposed!!) {
            disposable?.dispose()
        }
    }

    companion object {

        private var instance: OnLineConfigInitModel? = null

        /**
         * The instance is created on the first call. The context given on later calls is ignored,
         * because the first instance is kept.
         */
        fun getInstance(context: Context?): OnLineConfigInitModel? {
            if (instance == null)
                instance = OnLineConfigInitModel(context)

            return instance
        }
    }
}
