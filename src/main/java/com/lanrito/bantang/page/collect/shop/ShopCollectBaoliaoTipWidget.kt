/*
 * Inflates a small tip layout and gives its container and its action text view solid rounded
 * backgrounds built in code. The action view is kept in a field so that callers can attach a click
 * listener to it later through setGoBaoliaoViewClick.
 */
package com.lanrito.bantang.page.collect.shop

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.lanrito.bantang.usercenter.R

class ShopCollectBaoliaoTipWidget(activity: Activity) : ViewLayoutWidget(activity) {
    /**
     * This stays null until onConstructorInitView runs, so a listener set before then is silently
     * dropped by the safe call.
     */
    private var mTvGoBaoliao: JzydTextView? = null

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        // The non-null assertion throws if inflation returns null.
        return ViewUtil.inflateLayout(activity as Context, R.layout.uc_page_collect_shop_page_baoliao_tip)!!
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        // orEmpty turns null args into an empty array so the spread into the parent call still
        // works.
        super.onConstructorInitView(activity, contentView, *args.orEmpty())
        (contentView.findViewById<View>(R.id.llBaoliaoDiv) as LinearLayout).apply {
            // The 2dp radius is converted to pixels for the current density, so it comes to about
            // 6px at density 3.
            ViewUtil.setBackground(this, GradientDrawableBuilder().setColor(ColorUtil.parseColor("#FFFFF5F7", 0)).setCornerRadius(DimensUtil.dip2px(activity, 2f).toFloat()).build())
        }
        mTvGoBaoliao = contentView.findViewById<JzydTextView>(R.id.tvGoBaoliao).apply {
            ViewUtil.setBackground(this, GradientDrawableBuilder().setColor(ColorUtil.parseColor("#FFFF0026", 0)).setCornerRadius(DimensUtil.dip2px(activity, 2f).toFloat()).build())
        }
    }

    /**
     * A later call replaces the earlier listener, because a view holds only one click listener.
     */
    fun setGoBaoliaoViewClick(lisn: View.OnClickListener) {
        mTvGoBaoliao?.setOnClickListener(lisn)
    }
}
