/*
 * Contract that BaseListContentView fulfils: bindData replaces the list, bindMoreData appends a
 * page, and the show methods switch the refresh and footer states.
 */
package com.lanrito.bantang.baselib.frame.mvp.ui

import android.view.View
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.IViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation

/**
 * 列表页的内容视图：根视图、整页数据、追加的一页数据与列表的各种状态
 */
interface IListContentView {

    fun getRootView(): View

    fun bindData(data: IViewerDelegation<*>)

    fun bindMoreData(data: MvpMoreViewerDelegation<*>)

    fun showLoading()

    fun showContent()

    fun showFailure()

    fun showNetDisable()
}
