/*
 * Takes the parent's text view, swaps its text and adds a tap handler; super.onCreateView must run
 * first, as it is what creates tipView.
 */
package com.lanrito.bantang.baselib.app.style

import android.content.Context
import android.view.View
import com.lanrito.bantang.baselib.R

/**
 * 默认加载失败提示：居中的一行文字，点击交给页面重试
 */
open class FailureTiper : EmptyTiper() {

    override fun onCreateView(context: Context): View {
        val view = super.onCreateView(context)
        tipView.setText(R.string.bantang_page_tip_failure)
        // The container sets its listener after the view is made, so it is looked up per click.
        tipView.setOnClickListener { v -> clickListener?.onClick(v) }
        return view
    }
}
