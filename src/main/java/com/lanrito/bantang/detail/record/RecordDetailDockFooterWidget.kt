/*
 * Builds a plain centered text view as the footer, then shows or hides it for each record detail
 * result.
 */
package com.lanrito.bantang.detail.record

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.lanrito.bantang.detail.record.bean.RecordationResult

/**
 * 备案详情的底部栏（收藏）：有备案信息时显示
 */
class RecordDetailDockFooterWidget(activity: Activity) : ViewLayoutWidget(activity) {

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, objects: Array<Any>?): View {
        val fav = TextView(activity)
        fav.gravity = Gravity.CENTER
        fav.text = "收藏"
        return fav
    }

    fun invalidateFav(result: RecordationResult) {
        // The footer is visible only when record_info is present; ingredient and share data have
        // no effect on it.
        if (result.record_info != null) show() else hide()
    }
}
