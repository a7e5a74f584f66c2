/*
 * Base list screen for the MVP framework: it forwards refresh, load-more and retry requests to the
 * presenter and pushes the presenter's results into an IListContentView. A subclass must first
 * attach that view through setIListView or setContentView, which stores it in mListView and adds
 * its root to the fragment. Frame and pull-refresh results run the invalidateFrame hook, bind the
 * list and show content, while load-more results only append. Failures map onto the base
 * fragment's empty or error states or the list's own net-disabled state, and each step runs only
 * while valid() holds.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpLoadViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListViewer
import com.lanrito.bantang.baselib.frame.mvp.ui.IListContentView

/**
 * PRESENTER must be a list presenter whose viewer is a list viewer over the same DATA and
 * PRESENTER, so the presenter and this fragment agree on the item type.
 */
abstract class AbstractMvpListFragment<DATA, PRESENTER : IListPresenter<DATA, out IListViewer<DATA, PRESENTER>>> : AbstractMvpFragment<PRESENTER>(), IListViewer<DATA, PRESENTER> {

    /**
     * Set only by the two attach methods; every bind or failure call below reads it, so calling
     * those before attaching throws UninitializedPropertyAccessException.
     */
    private lateinit var mListView: IListContentView


    /**
     * Attaches the list view filling the parent in both directions; use setContentView to pass
     * other layout params.
     */
    fun <CONTENT_VIEW : IListContentView> setIListView(contentView: CONTENT_VIEW ) {
        // Each method first hands its arguments and numeric id to the Robust PatchProxy with the
        // static changeQuickRedirect; when the result reports isSupported, a patch has handled the
        // call and the original body is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(contentView), this, AbstractMvpListFragment.changeQuickRedirect, false, 5705, arrayOf<Class<*>>(IListContentView::class.java), Void.TYPE).isSupported) {
            return
        }
        this.mListView = contentView
        addContentView(contentView.getRootView(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun <CONTENT_VIEW : IListContentView> setContentView(contentView: CONTENT_VIEW, params: ViewGroup.LayoutParams ) {
        if (PatchProxy.proxy(arrayOf<Any>(contentView, params), this, AbstractMvpListFragment.changeQuickRedirect, false, 5706, arrayOf<Class<*>>(IListContentView::class.java, ViewGroup.LayoutParams::class.java), Void.TYPE).isSupported) {
            return
        }
        this.mListView = contentView
        addContentView(contentView.getRootView(), params)
    }

    override fun showLoading() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5708, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.showLoading()
    }

    override fun showFailure() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5710, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // A general failure shows the empty state rather than the error state.
        if (valid()) {
            showEmpty()
        }
    }

    open fun showDisable() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5711, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // showDisable and showNetDisable both end in the base fragment's error state.
        if (valid()) {
            showError()
        }
    }

    override fun showNetDisable() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5712, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (valid()) {
            showError()
        }
    }

    override fun performPullRefresh() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5713, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        getPresenter().executePullRefresh()
    }

    override fun performLoadMore(fromClick: Boolean) {
        // fromClick reaches only PatchProxy, boxed as byte 1 or 0; the unpatched body calls
        // executeLoadMoreRefresh whatever its value.
        if (PatchProxy.proxy(arrayOf<Any>((if (fromClick) 1 else 0).toByte()), this, AbstractMvpListFragment.changeQuickRedirect, false, 5714, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).isSupported) {
            return
        }
        getPresenter().executeLoadMoreRefresh()
    }

    override fun invalidateFrame(data: MvpLoadViewerDelegation<DATA>) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, AbstractMvpListFragment.changeQuickRedirect, false, 5715, arrayOf<Class<*>>(MvpLoadViewerDelegation::class.java), Void.TYPE).isSupported) {
            return
        }
        // The hook sees the raw data before the list binds the wrapper, and content is shown only
        // after binding.
        if (valid()) {
            invalidateFrame(data.original)
            mListView.bindData(data)
            showContent()
        }
    }

    override fun invalidatePullRefresh(data: MvpPullViewerDelegation<DATA>) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, AbstractMvpListFragment.changeQuickRedirect, false, 5716, arrayOf<Class<*>>(MvpPullViewerDelegation::class.java), Void.TYPE).isSupported) {
            return
        }
        if (valid()) {
            invalidateFrame(data.original)
            mListView.bindData(data)
            showContent()
        }
    }

    /**
     * Empty by default; override to react to the unwrapped data of a frame load or pull refresh.
     */
    open fun invalidateFrame(data: DATA?) {}

    override fun invalidateMoreData(data: MvpMoreViewerDelegation<DATA>) {
        if (PatchProxy.proxy(arrayOf<Any>(data), this, AbstractMvpListFragment.changeQuickRedirect, false, 5717, arrayOf<Class<*>>(MvpMoreViewerDelegation::class.java), Void.TYPE).isSupported) {
            return
        }
        if (valid()) {
            // Load-more results are appended through bindMoreData with no showContent call, since
            // the content is already visible.
            mListView.bindMoreData(data)
        }
    }

    override fun invalidateRefreshFailure() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5718, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (valid()) {
            // A failed refresh and a failed load-more both show the list view's own net-disabled
            // state, not the fragment-level error.
            mListView.showNetDisable()
        }
    }

    override fun invalidateLoadMoreFailure() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5719, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        if (valid()) {
            mListView.showNetDisable()
        }
    }

    override fun onPageFailureTiperClick() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, AbstractMvpListFragment.changeQuickRedirect, false, 5720, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Tapping the page failure tip reloads the whole frame rather than retrying a refresh or
        // load-more.
        getPresenter().executeFrameData()
    }

    companion object {
        /**
         * Exposed as a plain static field so Java-side patch code can assign it; it starts as
         * null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
