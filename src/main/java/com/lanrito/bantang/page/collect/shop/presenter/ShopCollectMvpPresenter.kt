/*
 * Loads the user's collected shops as a paged GET request and hands them to the list callbacks for
 * first load, pull-to-refresh and load-more. All three entry points build their request through
 * executeGetCollectList, which first disposes the one stored Disposable, so a newer request drops
 * the result of any older one still in flight. Results are observed on the Android main thread and
 * passed to small Consumer classes that wrap the shop list in the matching delegation type or
 * report failure code -1. onDestroy disposes the last request so its callbacks no longer run.
 */
package com.lanrito.bantang.page.collect.shop.presenter

import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.device.NetworkUtil
import com.ex.sdk.android.toast.ToastUtil
import com.lanrito.bantang.api.ApiParams
import com.lanrito.bantang.baselib.bean.ShopInfo
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.page.collect.shop.ShopCollectFra
import com.lanrito.bantang.page.collect.shop.bean.ShopCollectResult
import com.lanrito.bantang.usercenter.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ShopCollectMvpPresenter : AbstractMvpListPresenter<Any, ShopCollectFra>() {

    /**
     * Holds the subscription of the most recent list request; every load, pull and more call
     * overwrites it, and it is the only handle abortGetListTask can cancel.
     */
    private var disposable: Disposable? = null

    /**
     * First load starts from the start page and takes its page size from the given pagination,
     * while pull and more use getPageSize().
     */
    override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<Any>>) {
        disposable = executeGetCollectList(getStartPage(), pagination.pageSize)
                .enqueue(ShopCollectResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShopCollectLoadSuccess(callback), ShopCollectLoadError(callback))
    }

    override fun executePullFrameData(pagination: DataPagination, callback: IDataCallback<MvpPullDataDelegation<Any>>) {
        // Without network a toast is shown, but unlike load-more the request is still sent, so any
        // failure arrives through ShopCollectPullError.
        if (NetworkUtil.isNetworkUnavailable(getViewer().context)) {
            ToastUtil.showToast(getViewer().requireContext(), R.string.toast_network_none)
        }
        disposable = executeGetCollectList(getStartPage(), getPageSize())
                .enqueue(ShopCollectResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShopCollectPullSuccess(callback), ShopCollectPullError(callback))
    }

    override fun executeLoadMoreData(pagination: DataPagination, callback: IDataCallback<MvpMoreDataDelegation<Any>>) {
        if (NetworkUtil.isNetworkUnavailable(getViewer().context)) {
            ToastUtil.showToast(getViewer().requireContext(), R.string.toast_network_none)
            // Offline, no request is made and a failure is reported to the callback.
            callback.onDataFailure(-1, "")
            return
        }
        // Uses the next page index instead of the start page, and the result is delivered as
        // more-data through MvpMoreDataDelegation.
        disposable = executeGetCollectList(getNextPage(), getPageSize())
                .enqueue(ShopCollectResult::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShopCollectMoreSuccess(callback), ShopCollectMoreError(callback))
    }

    /**
     * Cancels any running list request before building a new one.
     */
    private fun executeGetCollectList(page: Int, pageSize: Int): BanTangGeminiRequest {
        // Disposing first means an earlier load, pull or more request never reaches its callback
        // once a newer one starts.
        abortGetListTask()
        // Page number and size become request parameters through ApiParams.getPageParams.
        return BanTangGeminiRequest()
                .setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/collect/collectList")
                .addParams(ApiParams.getPageParams(page, pageSize))
    }

    private fun abortGetListTask() {
        // Null means no request has been made yet; a subscription that is already disposed is left
        // alone.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onDestroy() {
        abortGetListTask()
    }

    internal class ShopCollectLoadSuccess(private val callback: IDataCallback<MvpLoadDataDelegation<Any>>) : Consumer<ShopCollectResult> {
        override fun accept(result: ShopCollectResult) {
            handleResult(result)
        }

        private fun handleResult(result: ShopCollectResult) {
            // The cast is to a nullable list, so a response without shopList reaches the callback
            // as a null list; the delegation's first argument is null.
            val list = result.shopList as MutableList<ShopInfo>?
            callback.onSectionData(object : MvpLoadDataDelegation<Any>(null, list) {})
        }
    }

    internal class ShopCollectLoadError(private val callback: IDataCallback<MvpLoadDataDelegation<Any>>) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            handleError(e)
        }

        private fun handleError(e: Throwable) {
            // Only the first-load error passes the throwable's message on; the more and pull
            // errors send an empty message.
            callback.onDataFailure(-1, e.localizedMessage)
        }
    }

    internal class ShopCollectMoreSuccess(private val callback: IDataCallback<MvpMoreDataDelegation<Any>>) : Consumer<ShopCollectResult> {
        override fun accept(result: ShopCollectResult) {
            handleResult(result)
        }

        private fun handleResult(result: ShopCollectResult) {
            val shopList = result.shopList as MutableList<ShopInfo>
            // Unlike first load and pull, this delegation is built directly with a fresh Any() as
            // its first argument instead of as an anonymous subclass with null.
            callback.onSectionData(MvpMoreDataDelegation(Any(), shopList))
        }
    }

    internal class ShopCollectMoreError(private val callback: IDataCallback<MvpMoreDataDelegation<Any>>) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            handleError(e)
        }

        private fun handleError(e: Throwable) {
            callback.onDataFailure(-1, "")
        }
    }

    internal class ShopCollectPullSuccess(private val callback: IDataCallback<MvpPullDataDelegation<Any>>) : Consumer<ShopCollectResult> {
        override fun accept(result: ShopCollectResult) {
            handleResult(result)
        }

        private fun handleResult(result: ShopCollectResult) {
            // Pull hands its list to an anonymous MvpPullDataDelegation subclass, the same way
            // first load does with MvpLoadDataDelegation.
            val list = result.shopList as MutableList<ShopInfo>
            callback.onSectionData(object : MvpPullDataDelegation<Any>(null, list) {})
        }
    }

    internal class ShopCollectPullError(private val callback: IDataCallback<MvpPullDataDelegation<Any>>) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            handleError(e)
        }

        private fun handleError(e: Throwable) {
            // Failure code -1 is used for every error in this presenter, including the offline
            // load-more case.
            callback.onDataFailure(-1, "")
        }
    }
}
