/*
 * Base activity for list screens built on an MVP presenter. A subclass first calls
 * setListContentView; user actions such as retry, pull-to-refresh and load-more are passed to the
 * presenter. The presenter reports back through the invalidate and show callbacks, which act only
 * while valid() holds. Results are bound to the list view, and failures switch the container to
 * its error state. Most methods first offer the call to Robust's PatchProxy and skip their own
 * body when a patch handles it. findCachedView keeps each id lookup in a lazily created map.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

import android.view.View
import androidx.fragment.app.Fragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpLoadViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpPullViewerDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListViewer
import com.lanrito.bantang.baselib.frame.mvp.ui.IListContentView
import java.util.HashMap

/**
 * 使用 MVP 模式框架的列表 activity
 */
abstract class AbstractMvpListActivity<DATA, PRESENTER : IListPresenter<DATA, out IListViewer<DATA, out PRESENTER>>> : AbstractMvpActivity<PRESENTER>(), IListViewer<DATA, PRESENTER> {
    /**
     * 列表内容视图
     */
    private lateinit var listView: IListContentView
    /**
     * Stores the list view and installs its root view as the activity content. It must run before
     * any bind or show callback, because listView is lateinit and reading it earlier throws.
     * Calling it again replaces both the stored view and the content.
     */
    fun <CONTENT_VIEW : IListContentView> setListContentView(contentView: CONTENT_VIEW) {
        // If a patch redirect handles this call, isSupported is true and the body below is
        // skipped; the same check opens the other proxied methods.
        if (PatchProxy.proxy(
                        arrayOf<Any>(contentView),
                        this,
                        changeQuickRedirect,
                        false, 5689, arrayOf(IListContentView::class.java),
                        Void.TYPE
                ).isSupported) {
            return
        }
        listView = contentView
        setContentView(listView.getRootView())
    }

    /**
     * Marking these overrides final stops subclasses from overriding them; calls still pass
     * straight to the superclass.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    final override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    final override fun addFragment(f: Fragment?) {
        super.addFragment(f)
    }

    /**
     * Called with the original data before the list view receives a full refresh. It is not called
     * when more data is appended. It may receive null.
     */
    open fun invalidateFrame(data: DATA?) {}

    /**
     * Tapping the failure tip reloads the whole frame instead of refreshing or appending.
     */
    override fun onPageFailureTiperClick() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false, 5690,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                ).isSupported) {
            return
        }
        // Loads the page again; the presenter shows the loading state first.
        getPresenter().executeFrameData()
    }

    /**
     * A refresh failure replaces the whole container with its error state; it does nothing once
     * valid() is false.
     */
    override fun invalidateRefreshFailure() {
        if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false, 5692,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                ).isSupported) {
            return
        }
        if (valid()) {
            showNetDisable()
        }
    }

    /**
     * A load-more failure also switches the whole container to error, just like a refresh failure,
     * not only the list footer.
     */
    override fun invalidateLoadMoreFailure() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false, 5694,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                ).isSupported) {
            return
        }
        if (valid()) {
            showNetDisable()
        }
    }

    override fun performPullRefresh() {
        if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false, 5695,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                ).isSupported) {
            return
        }
        getPresenter().executePullRefresh()
    }

    override fun performLoadMore(fromClick: Boolean) {
        // The Boolean is passed to the patch as a byte, 1 for true and 0 for false, with the
        // primitive boolean class as its declared type.
        if (PatchProxy.proxy(
                        arrayOf<Any>((if (fromClick) 1 else 0).toByte()),
                        this,
                        changeQuickRedirect,
                        false, 5696, arrayOf(Boolean::class.javaPrimitiveType!!),
                        Void.TYPE
                ).isSupported) {
            return
        }
        getPresenter().executeLoadMoreRefresh()
    }

    /**
     * A full load runs in a fixed order: the subclass hook gets the raw data, the list binds the
     * delegation, then progress is hidden. When valid() is false, none of this runs and progress
     * stays visible.
     */
    override fun invalidateFrame(data: MvpLoadViewerDelegation<DATA>) {
        if (PatchProxy.proxy(
                        arrayOf<Any>(data),
                        this,
                        changeQuickRedirect,
                        false, 5697, arrayOf(MvpLoadViewerDelegation::class.java),
                        Void.TYPE
                ).isSupported) {
            return
        }
        if (valid()) {
            // The subclass invalidateFrame override sees data.original before listView redraws
            // from the delegation.
            invalidateFrame(data.original)
            listView.bindData(data)
            hideLoading()
        }
    }

    /**
     * A pull refresh follows the same hook, bind and hide sequence as a full load.
     */
    override fun invalidatePullRefresh(data: MvpPullViewerDelegation<DATA>) {
        if (PatchProxy.proxy(
                        arrayOf<Any>(data),
                        this,
                        changeQuickRedirect,
                        false, 5698, arrayOf(MvpPullViewerDelegation::class.java),
                        Void.TYPE
                ).isSupported) {
            return
        }
        if (valid()) {
            invalidateFrame(data.original)
            listView.bindData(data)
            hideLoading()
        }
    }

    /**
     * Appended pages only call bindMoreData; the invalidateFrame hook and hideLoading are not
     * called here.
     */
    override fun invalidateMoreData(data: MvpMoreViewerDelegation<DATA>) {
        if (PatchProxy.proxy(
                        arrayOf<Any>(data),
                        this,
                        changeQuickRedirect,
                        false, 5699, arrayOf(MvpMoreViewerDelegation::class.java),
                        Void.TYPE
                ).isSupported) {
            return
        }
        if (valid()) {
            listView.bindMoreData(data)
        }
    }

    override fun showLoading() {
        showProgress()
    }

    /**
     * This is open so subclasses can change how loading ends; both the full load and pull refresh
     * paths call it after binding.
     */
    open fun hideLoading() {
        hideProgress()
    }

    /**
     * The empty and error states go through the container, while showContent and showFailure go to
     * listView.
     */
    override fun showEmpty() {
        getContainer().showEmpty()
    }

    override fun showNetDisable() {
        getContainer().showError()
    }

    override fun showContent() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false, 5700,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                ).isSupported) {
            return
        }
        if (valid()) {
            listView.showContent()
        }
    }

    override fun showFailure() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false, 5701,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                ).isSupported) {
            return
        }
        if (valid()) {
            listView.showFailure()
        }
    }

    /**
     * The back button simply finishes the activity.
     */
    override fun onBackClick() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0),
                        this,
                        changeQuickRedirect,
                        false, 5702,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                ).isSupported) {
            return
        }
        finish()
    }

    /**
     * 按 id 缓存查找到的 View
     */
    private var viewCache: HashMap<Any?, Any?>? = null
    /**
     * The map is created on the first call and keyed by the boxed id. The first lookup of an id
     * calls findViewById and stores the result, and later calls return the stored view. If
     * findViewById returned null, the stored null reads as a miss, so the next call looks up
     * again.
     */
    override fun findCachedView(id: Int): View? {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(id),
                this,
                changeQuickRedirect,
                false, 5703, arrayOf(Integer.TYPE),
                View::class.java
        )
        // A patch can supply the view itself, and its result is returned cast to View?.
        if (result.isSupported) {
            return result.result as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v as View?
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
