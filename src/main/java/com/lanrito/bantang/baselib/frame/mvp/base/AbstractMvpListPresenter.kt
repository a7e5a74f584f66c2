/*
 * Runs a paged list screen: the first load, pull-to-refresh and load-more each pass the shared
 * pagination and a callback to an overridable fetch hook, then turn the result into an empty,
 * content or failure state on the viewer. attachViewer must run before any execute method or page
 * getter, since it creates the pagination. Results are dropped whenever the viewer is not valid.
 * Subclasses register their disposables with bindDisposeToLifecycle, and onDestroy disposes all of
 * them together.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpLoadViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListViewer
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractMvpListPresenter<DATA, VIEWER : IListViewer<DATA, out IListPresenter<DATA, VIEWER>>> :
    AbstractMvpPresenter<VIEWER>(),
    IListPresenter<DATA, VIEWER> {

    /**
     * Built in attachViewer, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mPagination: DataPagination
    /**
     * Holds the latest raw data from a load or pull. It is stored even when the viewer is no
     * longer valid, and load-more never updates it.
     */
    var mData: DATA? = null
    /**
     * Once it is disposed in onDestroy, a CompositeDisposable disposes any disposable added later
     * at once.
     */
    private var compositeDisposable = CompositeDisposable()

    override fun attachViewer(viewer: IViewer<*>) {
        super.attachViewer(viewer)
        // Each attach builds a fresh pagination from createDataPage and drops any earlier page
        // position.
        mPagination = DataPagination(createDataPage())
    }

    /**
     * Override this to give the pagination different page settings.
     */
    open fun createDataPage(): DataPage {
        return DataPage()
    }

    final override fun executeFrameData() {
        // The loading state stays until the hook calls the callback.
        getViewer().showLoading()
        executeLoadFrameData(mPagination, object : IDataCallback<MvpLoadDataDelegation<DATA>> {
            override fun onSectionData(data: MvpLoadDataDelegation<DATA>) {
                mData = data.data
                if (getViewer().valid()) {
                    // The empty state needs both an empty list and data that reports itself
                    // invalid. An empty list with valid data still goes to invalidateFrame.
                    if (data.convertList.isNullOrEmpty() && data.isInvalid()) {
                        getViewer().showEmpty()
                    } else {
                        getViewer().invalidateFrame(MvpLoadViewerDelegation(data.data, data.convertList))
                    }
                }
            }

            override fun onDataFailure(code: Int, msg: String?) {
                if (getViewer().valid()) {
                    getViewer().showNetDisable()
                }
            }
        })
    }

    final override fun executePullRefresh() {
        executePullFrameData(mPagination, object : IDataCallback<MvpPullDataDelegation<DATA>> {
            override fun onSectionData(data: MvpPullDataDelegation<DATA>) {
                mData = data.data
                if (getViewer().valid()) {
                    // Pagination resets only after a successful pull with a valid viewer. A failed
                    // pull leaves the page position unchanged.
                    resetPagination()
                    if (data.convertList.isNullOrEmpty() && data.isInvalid()) {
                        getViewer().showEmpty()
                    } else {
                        getViewer().invalidatePullRefresh(MvpPullViewerDelegation(data.data, data.convertList))
                    }
                }
            }

            override fun onDataFailure(code: Int, msg: String?) {
                if (getViewer().valid()) {
                    getViewer().invalidateRefreshFailure()
                }
            }
        })
    }

    open fun getStartPage(): Int {
        return mPagination.startPage
    }

    open fun getPageSize(): Int {
        return mPagination.pageSize
    }

    /**
     * Computed without changing the pagination: a currentPage of 3 gives 4.
     */
    open fun getNextPage(): Int {
        return mPagination.currentPage + 1
    }

    /**
     * By default this does nothing and never calls the callback, so executeFrameData would leave
     * the loading state showing.
     */
    open fun executeLoadFrameData(
        pagination: DataPagination,
        callback: IDataCallback<MvpLoadDataDelegation<DATA>>
    ) {
    }

    open fun executePullFrameData(
        pagination: DataPagination,
        callback: IDataCallback<MvpPullDataDelegation<DATA>>
    ) {
    }

    open fun executeLoadMoreData(
        pagination: DataPagination,
        callback: IDataCallback<MvpMoreDataDelegation<DATA>>
    ) {
    }

    /**
     * Runs clear and then refresh on the same pagination object.
     */
    fun resetPagination() {
        mPagination.clear()
        mPagination.refresh()
    }

    final override fun executeLoadMoreRefresh() {
        executeLoadMoreData(mPagination, object : IDataCallback<MvpMoreDataDelegation<DATA>> {
            // Like load and pull, load-more results reach the viewer only after a valid() check.
            override fun onSectionData(data: MvpMoreDataDelegation<DATA>) {
                if (!getViewer().valid()) {
                    return
                }
                if (data.convertList.isNullOrEmpty()) {
                    // An empty page is skipped while further pages remain
                    if (mPagination.hasNextPage()) {
                        mPagination.nextPage()
                        // Re-enters with the advanced pagination, so a run of empty pages costs
                        // one fetch per page until a page has items or none remain.
                        executeLoadMoreRefresh()
                    } else {
                        // An empty list tells the viewer that load-more ended with no new items.
                        getViewer().invalidateMoreData(MvpMoreViewerDelegation(data.data, arrayListOf<Any>()))
                    }
                } else {
                    // Only non-empty pages reach onPageLoaded.
                    mPagination.onPageLoaded()
                    getViewer().invalidateMoreData(MvpMoreViewerDelegation(data.data, data.convertList))
                }
            }

            override fun onDataFailure(code: Int, msg: String?) {
                if (getViewer().valid()) {
                    getViewer().invalidateLoadMoreFailure()
                }
            }
        })
    }

    fun bindDisposeToLifecycle(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /**
     * Lets subclasses push more data outside the callbacks. Unlike the callbacks, it does not
     * check valid(), does not touch the pagination, and ignores empty lists.
     */
    fun invalidateAppendDataToList(data: MvpMoreDataDelegation<DATA>) {
        if (data.convertList.isNullOrEmpty()) {
            return
        }
        getViewer().invalidateMoreData(MvpMoreViewerDelegation(data.data, data.convertList))
    }

    /**
     * Unlike executePullRefresh, this neither resets the pagination nor shows the empty state.
     */
    fun invalidatePullRefresh(data: MvpPullDataDelegation<DATA>) {
        if (data.convertList.isNullOrEmpty()) {
            return
        }
        getViewer().invalidatePullRefresh(MvpPullViewerDelegation(data.data, data.convertList))
    }
}
