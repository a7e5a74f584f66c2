/*
 * Builds one centred gray TextView when the container asks for a view, then shows or hides that
 * same view; FailureTiper reuses it through the protected tipView.
 */
package com.lanrito.bantang.baselib.app.style

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ex.sdk.android.app.page.container.tiper.PageBaseTiper
import com.ex.sdk.android.utils.view.ViewHelper
import com.lanrito.bantang.baselib.R

/**
 * 默认空数据提示：居中的一行文字
 */
open class EmptyTiper : PageBaseTiper() {

    /**
     * Show or hide before onCreateView throws UninitializedPropertyAccessException.
     */
    protected lateinit var tipView: TextView

    override fun onCreateView(context: Context): View {
        tipView = TextView(context)
        tipView.gravity = Gravity.CENTER
        // 0xFF999999 exceeds Int range, so Kotlin reads it as a Long; toInt keeps the 32 bits, an
        // opaque gray in ARGB.
        tipView.setTextColor(0xFF999999.toInt())
        // The textSize property sets sp units.
        tipView.textSize = 14f
        tipView.setText(R.string.bantang_page_tip_empty)
        return tipView
    }

    /**
     * Filling the parent both ways lets the text's centre gravity put it in the middle.
     */
    override fun onCreateViewLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)

    override fun show() {
        ViewHelper.showView(tipView)
    }

    override fun hide() {
        ViewHelper.hideView(tipView)
    }

    override fun onViewRemoved() {
    }
}
