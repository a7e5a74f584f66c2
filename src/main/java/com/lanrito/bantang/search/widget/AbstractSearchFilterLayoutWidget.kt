/*
 * Sizes a filter panel to a caller-given height before showing it, so subclasses only supply their
 * own view and content.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget

/**
 * 搜索筛选布局
 */
abstract class AbstractSearchFilterLayoutWidget(activity: Activity) : ViewLayoutWidget(activity) {

    /**
     * 显示布局
     *
     * @param height 布局高度.
     */
    fun showWidget(height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = height
        // The params are assigned back so the view picks up the new height.
        view.layoutParams = layoutParams
        show()
    }
}
