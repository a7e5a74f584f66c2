/*
 * Wraps two GET requests for the standard-item detail screen, each built with BanTangGeminiRequest
 * and delivered to an IDataCallback on the main thread. executeStandardDetail ties its
 * subscription to the activity lifecycle, so it is disposed at ON_DESTROY. executePriceList
 * returns its Disposable to the caller, who then owns disposing it. Both methods first ask
 * PatchProxy whether a patch registered through changeQuickRedirect handles the call, and skip the
 * request if it does.
 */
package com.lanrito.bantang.detail.standard

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.ex.sdk.java.utils.log.Logger as DebugLogger
import com.ex.sdk.android.network.http.model.HttpMethod
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.detail.common.bean.ProductPriceList
import com.lanrito.bantang.detail.standard.bean.DetailResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StandardColorDetailModuler(val activity: ComponentActivity) {

    /**
     * relationId and relationIds go to addParam exactly as given, including null, and relationIds
     * defaults to an empty string when omitted; filter is sent as filter_relations.
     */
    fun executeStandardDetail(standardId: String, relationId: String?, relationIds: String? = "", filter: Int, callback: IDataCallback<DetailResult>) {
        val patch = PatchProxy.proxy(arrayOf(standardId, relationId, relationIds, filter, callback), this, changeQuickRedirect, false, 7853, arrayOf(String::class.java, String::class.java, String::class.java, Integer.TYPE, IDataCallback::class.java), Void.TYPE)
        // When a patch supports this call, the patch has already run inside proxy, so the method
        // returns without sending the request.
        if (patch.isSupported) {
            return
        }
        // Network work runs on the io scheduler and results arrive on the main thread; AutoDispose
        // cancels the subscription at ON_DESTROY, so neither callback fires after the activity is
        // destroyed.
        BanTangGeminiRequest().setHttpMethod(HttpMethod.GET).setUrlPath("bantang/standard/detail").addParam("standard_id", standardId).addParam("relation_id", relationId).addParam("relation_ids", relationIds).addParam("filter_relations", filter).enqueue(DetailResult::class.java).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).`as`(AutoDispose.autoDisposable<DetailResult>(AndroidLifecycleScopeProvider.from(activity.lifecycle, Lifecycle.Event.ON_DESTROY))).subscribe(Consumer<DetailResult> { detailResult ->
            callback.onSectionData(detailResult)
        }, Consumer<Throwable> { throwable ->
            if (DebugLogger.isDebug()) {
                throwable.printStackTrace()
            }
            // A failure whose message is null reaches no callback method, so the caller is never
            // told about it.
            if (throwable.message != null) {
                callback.onDataFailure(-1, throwable.message!!)
            }
        })
    }

    /**
     * 获取商品列表
     */
    fun executePriceList(standardId: String, relationId: String, platform: String, priceSort: String, toProvince: String, toCity: String, page: Int, pageSize: Int, callback: IDataCallback<ProductPriceList>): Disposable {
        val patch = PatchProxy.proxy(arrayOf(standardId, relationId, platform, priceSort, toProvince, toCity, page, pageSize, callback), this, changeQuickRedirect, false, 7858, arrayOf(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Integer.TYPE, Integer.TYPE, IDataCallback::class.java), Disposable::class.java)
        // A patched call returns the patch's Disposable. Otherwise the new subscription's
        // Disposable is returned, and because it is not bound to the lifecycle the caller must
        // dispose it.
        return if (patch.isSupported) {
            patch.result as Disposable
        } else BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .addParam("standard_id", standardId)
                .addParam("relation_id", relationId)
                .addParam("p", platform)
                .addParam("price_sort", priceSort)
                .addParam("to_province", toProvince)
                .addParam("to_city", toCity)
                .addParam("page", page)
                .addParam("pagesize", pageSize)
                .setUrlPath("bantang/coupon/comparelistv2")
                .enqueue(ProductPriceList::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<ProductPriceList> { callback.onSectionData(it) }, Consumer<Throwable> { callback.onDataFailure(-1, it.localizedMessage) })
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
