/*
 * Fetches three parts of a record page (detail, product list and recommendation list) with GET
 * requests that each send the record id as record_id. Each parsed result goes to the caller's
 * IDataCallback on the Android main thread. Each load method first offers the call to PatchProxy
 * with the shared changeQuickRedirect field, and skips the request entirely when that reports it
 * as supported. Every subscription is bound to the activity's lifecycle, so it is disposed at
 * ON_DESTROY. The three loads share no state but the activity, so they can run in any order.
 */
package com.lanrito.bantang.detail.record

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.ex.sdk.android.network.http.model.HttpMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.detail.record.bean.RecordRecommondResult
import com.lanrito.bantang.detail.record.bean.RecordationProductResult
import com.lanrito.bantang.detail.record.bean.RecordationResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecordDetailRepository(activity: ComponentActivity) {

    /**
     * The activity is used only for its lifecycle, which scopes every request; results arriving
     * after ON_DESTROY never reach the callback.
     */
    val activity = activity

    fun loadRecordDetail(recordId: String, dataCallback: IDataCallback<RecordationResult>) {
        // When PatchProxy reports this call as supported, the method returns without sending a
        // request or calling the callback.
        if (PatchProxy.proxy(arrayOf(recordId, dataCallback), this, changeQuickRedirect, false, 7688,
                        arrayOf(String::class.java, IDataCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // There is no subscribeOn here, so the thread that does the work depends on what enqueue
        // returns; only result handling is moved to the main thread.
        BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/record/detail")
                .addParam("record_id", recordId)
                .enqueue(RecordationResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(activity.lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    // Success delivers the whole parsed response as a single section.
                    dataCallback.onSectionData(it)
                }, {
                    // Every failure is reported with code -1 and the throwable's localized
                    // message, which can be null.
                    dataCallback.onDataFailure(-1, it.localizedMessage)
                })
    }

    fun loadRecordProducts(recordId: String, dataCallback: IDataCallback<RecordationProductResult>) {
        if (PatchProxy.proxy(arrayOf(recordId, dataCallback), this, changeQuickRedirect, false, 7689,
                        arrayOf(String::class.java, IDataCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // Uses the same pipeline as the detail load, but the response is parsed as
        // RecordationProductResult.
        BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/record/itemList")
                .addParam("record_id", recordId)
                .enqueue(RecordationProductResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(activity.lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    dataCallback.onSectionData(it)
                }, {
                    dataCallback.onDataFailure(-1, it.localizedMessage)
                })
    }

    fun loadRecordRecommendations(recordId: String, dataCallback: IDataCallback<RecordRecommondResult>) {
        if (PatchProxy.proxy(arrayOf(recordId, dataCallback), this, changeQuickRedirect, false, 7690,
                        arrayOf(String::class.java, IDataCallback::class.java), Void.TYPE).isSupported) {
            return
        }
        // Unlike the other two loads, this one also subscribes on the io scheduler before moving
        // results to the main thread.
        BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/record/recommendlist")
                .addParam("record_id", recordId)
                .enqueue(RecordRecommondResult::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(activity.lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe({
                    dataCallback.onSectionData(it)
                }, {
                    // failures without a message are not reported
                    dataCallback.onDataFailure(-1, it.message ?: return@subscribe)
                })
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
