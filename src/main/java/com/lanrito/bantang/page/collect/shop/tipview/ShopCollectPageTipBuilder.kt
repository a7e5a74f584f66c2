/*
 * Supplies the page tips for the shop collection page. Loading and failure tips come unchanged
 * from BanTangPageTipBuilder. Only the empty tip is replaced, by a ShopCollectPageEmptyTiper
 * carrying the listener given to the constructor.
 */
package com.lanrito.bantang.page.collect.shop.tipview

import android.view.View
import com.ex.sdk.android.app.page.container.tiper.IPageTiper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.app.style.BanTangPageTipBuilder

/**
 * 店铺收藏页，空列表提示页
 */
class ShopCollectPageTipBuilder(var clickListener: View.OnClickListener) : BanTangPageTipBuilder() {
    /**
     * Copied once from the constructor, so reassigning clickListener later does not change the
     * listener given to new empty tips.
     */
    private var emptyListener: View.OnClickListener = clickListener

    override fun buildLoadingTiper(): IPageTiper {
        // A loaded Robust patch for this method returns its own tiper instead of the inherited
        // one.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8481,
                arrayOf<Class<*>>(), IPageTiper::class.java)
        if (result.isSupported) {
            return result.result as IPageTiper
        }
        return super.buildLoadingTiper()
    }

    override fun buildFailureTiper(): IPageTiper {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8482,
                arrayOf<Class<*>>(), IPageTiper::class.java)
        if (result.isSupported) {
            return result.result as IPageTiper
        }
        return super.buildFailureTiper()

    }

    override fun buildEmptyTiper(): IPageTiper {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8483,
                arrayOf<Class<*>>(), IPageTiper::class.java)
        if (result.isSupported) {
            return result.result as IPageTiper
        }
        // Each call builds a fresh tiper, which creates its own emptyView when its onCreateView
        // runs.
        return ShopCollectPageEmptyTiper(emptyListener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
