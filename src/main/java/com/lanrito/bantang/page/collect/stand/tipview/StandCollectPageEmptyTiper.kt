/*
 * Builds and toggles the empty-state view for the stand collection page. onCreateView inflates the
 * layout, keeps it in emptyView and attaches the given click listener to its tvCollectEmpty text.
 * onCreateViewLayoutParams makes that view fill its FrameLayout parent, centred. show and hide
 * toggle the same view through ViewHelper, so they need onCreateView to have run first. Every
 * override except the empty onViewRemoved first asks PatchProxy whether a patch takes the call,
 * and if so returns its result instead of running the body below.
 */
package com.lanrito.bantang.page.collect.stand.tipview

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ex.sdk.android.app.page.container.tiper.PageBaseTiper
import com.ex.sdk.android.utils.view.ViewHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.usercenter.R

/**
 * desc  : 收藏机收藏为空提示.
 */
class StandCollectPageEmptyTiper constructor(clickListener: View.OnClickListener) : PageBaseTiper() {

    /**
     * Null until onCreateView finds it, and used only there to attach the listener.
     */
    private var goSearchView: TextView? = null

    init {
        // Hands the listener to the base class as well; the same listener also goes to the text
        // view in onCreateView.
        setClickListener(clickListener)
    }

    /**
     * Property initializers and init blocks run in source order, so the init block above runs
     * before this is set and has to read the constructor parameter instead.
     */
    private var savedClickListener = clickListener

    /**
     * Set only in onCreateView; show or hide called earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emptyView: View

    /**
     * 创建View
     * @param context Context
     */
    override fun onCreateView(context: Context): View = PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 8535, arrayOf<Class<*>>(Context::class.java), View::class.java).run {
        if (isSupported) result as View else {
            // With a null root, the true attachToRoot flag has no effect, and the layout comes
            // back with no parent.
            emptyView = LayoutInflater.from(context).inflate(R.layout.uc_page_collect_stand_page_empty_tip, null, true)
            goSearchView = emptyView.findViewById(R.id.tvCollectEmpty)
            goSearchView?.setOnClickListener(savedClickListener)
            emptyView
        }
    }

    /**
     * 铺满容器并居中显示
     */
    override fun onCreateViewLayoutParams(): FrameLayout.LayoutParams = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8536, arrayOf<Class<*>>(), FrameLayout.LayoutParams::class.java).run {
        if (isSupported) result as FrameLayout.LayoutParams else FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * 隐藏View.
     */
    override fun hide() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8537, arrayOf(), Void.TYPE).isSupported) return
        ViewHelper.hideView(emptyView)
    }

    /**
     * Nothing is released here; emptyView and goSearchView keep their references.
     */
    override fun onViewRemoved() {

    }

    /**
     * 显示View.
     */
    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 8538, arrayOf(), Void.TYPE).isSupported) return
        ViewHelper.showView(emptyView)
    }

    /**
     * Shared by all instances; the PatchProxy calls above read it to decide whether a patch
     * replaces a method body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
