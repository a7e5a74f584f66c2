/*
 * Supplies the container's tip views for the empty, loading and failure states, creating a new
 * tiper on each call; subclasses may override any state.
 */
package com.lanrito.bantang.baselib.app.style

import com.ex.sdk.android.app.page.container.tiper.IPageTipBuilder
import com.ex.sdk.android.app.page.container.tiper.IPageTiper

/**
 * BanTangPageTipBuilder
 * <p>
 * 默认容器系列样式 Builder
 */
open class BanTangPageTipBuilder : IPageTipBuilder {
    override fun buildEmptyTiper(): IPageTiper {
        return EmptyTiper()
    }

    override fun buildLoadingTiper(): IPageTiper {
        return BanTangGlobalLoadingTiper()
    }

    override fun buildFailureTiper(): IPageTiper {
        return FailureTiper()
    }
}
