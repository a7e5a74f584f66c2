/*
 * Supplies the empty-list tip for the shop collection page. onCreateView inflates the tip layout,
 * keeps it in emptyView and wires the constructor's listener to the tvGoBaoliao text view. hide()
 * hides that view and onViewRemoved() shows it again, while show() leaves it as it is. emptyView
 * is lateinit, so onCreateView must run before hide() or onViewRemoved().
 */
package com.lanrito.bantang.page.collect.shop.tipview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ex.sdk.android.app.page.container.tiper.PageBaseTiper
import com.ex.sdk.android.utils.view.ViewHelper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.usercenter.R

/**
 * 店铺收藏页空列表提示
 */
class ShopCollectPageEmptyTiper(clickListener: View.OnClickListener) : PageBaseTiper() {

    /**
     * The same listener is also handed to the base tiper, beside its use on the text view in
     * onCreateView.
     */
    init {
        setClickListener(clickListener)
    }

    private lateinit var emptyView: View
    private var goSearchView: TextView? = null
    private var viewClickListener: View.OnClickListener = clickListener

    override fun onCreateView(context: Context): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 8476,
                arrayOf(Context::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        // With a null root, the attach flag is ignored and the layout's own root view is returned.
        emptyView = LayoutInflater.from(context).inflate(R.layout.uc_page_collect_shop_page_empty_tip, null, true)
        goSearchView = emptyView.findViewById<TextView>(R.id.tvGoBaoliao)
        // If the layout has no view with that id, findViewById gives null and no listener is set.
        goSearchView?.setOnClickListener(viewClickListener)
        return emptyView
    }

    override fun onCreateViewLayoutParams(): FrameLayout.LayoutParams {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8477,
                arrayOf<Class<*>>(), FrameLayout.LayoutParams::class.java)
        if (result.isSupported) {
            return result.result as FrameLayout.LayoutParams
        }
        var layoutParams = FrameLayout.LayoutParams(-1, -1)
        layoutParams.gravity = 17
        return layoutParams
    }

    override fun show() {
    }

    override fun hide() {
        // Unlike the empty show(), this and the other methods here start with the Robust patch
        // check.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8478,
                        arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        ViewHelper.hideView(emptyView)
    }

    override fun onViewRemoved() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8479,
                        arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        ViewHelper.showView(emptyView)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
