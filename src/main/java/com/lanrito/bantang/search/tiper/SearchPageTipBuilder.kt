/*
 * Supplies the loading, empty and failure tip views for search pages, returning a new tiper from
 * each build call; the class is open so that a page can override any of them.
 */
package com.lanrito.bantang.search.tiper

import com.ex.sdk.android.app.page.container.tiper.IPageTipBuilder
import com.ex.sdk.android.app.page.container.tiper.IPageTiper
import com.lanrito.bantang.baselib.app.style.BanTangGlobalLoadingTiper
import com.lanrito.bantang.baselib.app.style.EmptyTiper
import com.lanrito.bantang.baselib.app.style.FailureTiper

open class SearchPageTipBuilder : IPageTipBuilder {

    override fun buildLoadingTiper(): IPageTiper {
        return BanTangGlobalLoadingTiper()
    }

    override fun buildEmptyTiper(): IPageTiper {
        return EmptyTiper()
    }

    override fun buildFailureTiper(): IPageTiper {
        return FailureTiper()
    }
}
