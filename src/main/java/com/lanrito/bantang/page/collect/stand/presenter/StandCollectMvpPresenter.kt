/*
 * Fetches pages of the user's collected stand items with a GET request and hands them to the list
 * callbacks for the first load, pull-to-refresh and load-more. All three paths build their request
 * through executeGetCollectList, which disposes any pending request first, so only the newest
 * subscription stays live in the shared disposable field. Results are observed on the Android main
 * thread before the callbacks run, and onDestroy disposes the last subscription.
 */
package com.lanrito.bantang.page.collect.stand.presenter

import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.device.NetworkUtil as Connectivity
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.java.utils.log.Logger
import com.lanrito.bantang.api.ApiParams
import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.page.collect.stand.StandCollectFra
import com.lanrito.bantang.page.collect.stand.bean.StandCollectItemBean
import com.lanrito.bantang.page.collect.stand.bean.StandCollectResult
import com.lanrito.bantang.usercenter.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StandCollectMvpPresenter : AbstractMvpListPresenter<Any, StandCollectFra>() {

    /**
     * Holds the subscription of the latest list request; each execute method overwrites it and
     * abortGetListTask disposes it.
     */
    private var disposable: Disposable? = null

    override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<Any>>) {
        // The first load takes its page size from the pagination argument, while pull and
        // load-more use getPageSize(). Here itemList is cast to a nullable list, so a missing list
        // passes null into the delegation.
        disposable = executeGetCollectList(getStartPage(), pagination.pageSize).enqueue(StandCollectResult::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val list = result.itemList as MutableList<StandCollectItemBean>?
                    callback.onSectionData(object : MvpLoadDataDelegation<Any>(null, list) {})
                }, { e ->
                    callback.onDataFailure(-1, e.localizedMessage)
                    // Failures report code -1 with the exception's localized message and also log
                    // that message.
                    Logger.d("testtt", "msg = ${e.localizedMessage}")
                })
    }

    override fun executePullFrameData(pagination: DataPagination, callback: IDataCallback<MvpPullDataDelegation<Any>>) {
        // With no connection only a toast is shown; the request is still sent, and any failure
        // reaches the callback through the error lambda.
        if (!Connectivity.isConnected(getViewer().context)) {
            ToastUtil.showToast(getViewer().requireContext(), R.string.toast_network_none)
        }
        disposable = executeGetCollectList(getStartPage(), getPageSize()).enqueue(StandCollectResult::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val list = result.itemList as MutableList<StandCollectItemBean>
                    callback.onSectionData(object : MvpPullDataDelegation<Any>(null, list) {})
                }, { callback.onDataFailure(-1, "") })
    }

    override fun executeLoadMoreData(pagination: DataPagination, callback: IDataCallback<MvpMoreDataDelegation<Any>>) {
        if (!Connectivity.isConnected(getViewer().context)) {
            ToastUtil.showToast(getViewer().requireContext(), R.string.toast_network_none)
            // Unlike the pull path, this branch skips the request and reports a failure to the
            // callback.
            callback.onDataFailure(-1, "")
            return
        }
        // Load-more asks for getNextPage() rather than restarting at getStartPage() as the pull
        // path does.
        disposable = executeGetCollectList(getNextPage(), getPageSize()).enqueue(StandCollectResult::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> callback.onSectionData(MvpMoreDataDelegation<Any>(Any(), result.itemList as MutableList<StandCollectItemBean>)) }, { callback.onDataFailure(-1, "") })
    }


    private fun executeGetCollectList(page: Int,
                                      pageSize: Int): BanTangGeminiRequest {
        // Cancelling first means that if a pull starts while a load-more is pending, the older
        // result is dropped and never reaches its callback.
        abortGetListTask()
        return BanTangGeminiRequest().setHttpMethod(HttpMethod.GET).setUrlPath("bantang/collect/collectList")
                .addParams(ApiParams.getPageParams(page, pageSize))
    }

    private fun abortGetListTask() {
        // The null check covers calls made before any request exists, and the isDisposed check
        // skips a subscription that is already finished or cancelled.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    override fun onDestroy() {
        // Disposing here keeps a late response from reaching the viewer after it is destroyed.
        abortGetListTask()
    }

}
