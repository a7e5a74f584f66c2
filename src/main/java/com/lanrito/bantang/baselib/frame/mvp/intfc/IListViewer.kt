/*
 * Receives results and states from its presenter and passes user refresh and load-more actions
 * back; BaseListContentView calls performPullRefresh and performLoadMore.
 */
package com.lanrito.bantang.baselib.frame.mvp.intfc

import android.view.View
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpLoadViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation

/**
 * 列表页的V层：展示P层的加载结果与各种状态，把刷新与加载更多交给P层
 */
interface IListViewer<DATA, PRESENTER> : IViewer<PRESENTER> {

    fun invalidateFrame(data: MvpLoadViewerDelegation<DATA>)

    fun invalidatePullRefresh(data: MvpPullViewerDelegation<DATA>)

    fun invalidateMoreData(data: MvpMoreViewerDelegation<DATA>)

    fun invalidateRefreshFailure()

    fun invalidateLoadMoreFailure()

    fun performPullRefresh()

    /**
     * fromClick is passed straight from the footer's onLoadMore isClick flag.
     */
    fun performLoadMore(fromClick: Boolean)

    fun showLoading()

    fun showContent()

    fun showEmpty()

    fun showFailure()

    fun showNetDisable()

    fun onPageFailureTiperClick()

    /**
     * Defaults to null, so viewers without a view cache need not override it.
     */
    fun findCachedView(id: Int): View? {
        return null
    }
}
