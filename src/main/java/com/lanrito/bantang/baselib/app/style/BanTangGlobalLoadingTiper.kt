/*
 * Supplies the page container's loading indicator: a BanTangGlobalLoadingView centered in a
 * FrameLayout at 46 by 8 dp, with show and hide passed on to the view's own loading calls.
 */
package com.lanrito.bantang.baselib.app.style

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.ex.sdk.android.app.page.container.tiper.PageBaseTiper
import com.ex.sdk.android.utils.density.DensityUtils
import com.lanrito.bantang.baselib.view.BanTangGlobalLoadingView

/**
 * BanTangGlobalLoadingTiper
 * 默认加载指示器
 */
class BanTangGlobalLoadingTiper : PageBaseTiper() {
    private lateinit var loadingView: BanTangGlobalLoadingView

    /**
     * Saved by onCreateView and read by onCreateViewLayoutParams for the dp conversion, so that
     * call must come after onCreateView or the lateinit read throws.
     */
    private lateinit var context: Context
    override fun onViewRemoved() {

    }

    override fun onCreateView(context: Context): View {
        this.context = context
        loadingView = BanTangGlobalLoadingView(context)
        return loadingView
    }

    override fun onCreateViewLayoutParams(): FrameLayout.LayoutParams {
        val width = DensityUtils.dip2px(context, 46f)
        val height = DensityUtils.dip2px(context, 8f)

        val params = FrameLayout.LayoutParams(width, height)
        params.gravity = Gravity.CENTER
        return params
    }

    /**
     * Like show, this expects onCreateView to have run first, since loadingView is lateinit.
     */
    override fun hide() {
        loadingView.hideLoading()
    }

    override fun show() {
        loadingView.showLoading()
    }
}
