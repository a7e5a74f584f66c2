/*
 * Supplies the tip views for the stand collection page. Loading and failure views come unchanged
 * from BanTangPageTipBuilder, and the empty view is a StandCollectPageEmptyTiper built with the
 * click listener given at construction. Each builder method first lets a PatchProxy patch return
 * its own tiper.
 */
package com.lanrito.bantang.page.collect.stand.tipview

import android.view.View
import com.ex.sdk.android.app.page.container.tiper.IPageTiper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.app.style.BanTangPageTipBuilder

class StandCollectPageTipBuilder
/**
 * @param clickListener 收藏为空提示的点击事件
 */
constructor(clickListener: View.OnClickListener) : BanTangPageTipBuilder() {
    // Public and writable, but buildEmptyTiper reads savedClickListener, so assigning a new
    // listener here does not reach the empty tiper.
    var clickListener: View.OnClickListener = clickListener

    private var savedClickListener = clickListener

    override fun buildLoadingTiper(): IPageTiper = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8540, arrayOf<Class<*>>(), IPageTiper::class.java).run {
        if (isSupported) result as IPageTiper else super.buildLoadingTiper()
    }

    override fun buildFailureTiper(): IPageTiper = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8541, arrayOf<Class<*>>(), IPageTiper::class.java).run {
        if (isSupported) result as IPageTiper else super.buildFailureTiper()
    }

    override fun buildEmptyTiper(): IPageTiper = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8542, arrayOf<Class<*>>(), IPageTiper::class.java).run {
        // Creates a new tiper on each call, and every one shares the same saved listener.
        if (isSupported) result as IPageTiper else StandCollectPageEmptyTiper(savedClickListener)
    }

    companion object {
        /**
         * Read by the PatchProxy calls in the three builder methods.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
