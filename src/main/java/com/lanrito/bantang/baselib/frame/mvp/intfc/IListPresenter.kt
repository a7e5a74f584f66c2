/*
 * VIEWER is bound to an IListViewer of the same DATA, tying presenter and viewer types together.
 */
package com.lanrito.bantang.baselib.frame.mvp.intfc

/**
 * 列表页的P层：首次加载、下拉刷新与加载更多
 */
interface IListPresenter<DATA, VIEWER : IListViewer<DATA, *>> : IPresenter<VIEWER> {

    fun executeFrameData()

    fun executePullRefresh()

    fun executeLoadMoreRefresh()
}
