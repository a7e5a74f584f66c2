/*
 * Shows a list of ServicePromise entries as wrapping chips in a FlowLayout. setServices clears any
 * old chips, converts the dip sizes once, and then builds one chip per entry through
 * inflateItemView. Each chip is a horizontal LinearLayout holding a 10dp icon followed by a tag
 * label, and it is added with 5.5dp top and bottom margins.
 */
package com.lanrito.bantang.detail.page.product.detail.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.resource.ColorUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.frame.view.FlowLayout
import com.ex.sdk.android.frame.view.JzydTextView
import com.lanrito.bantang.detail.common.bean.ServicePromise

class ShopServicePromiseFlowView(context: Context?, attrs: AttributeSet?) : FlowLayout(context, attrs) {
    fun setServices(services: List<ServicePromise>?) {
        // Removing the old children makes each call replace the previous chips; a null list leaves
        // the view empty.
        if (childCount > 0) {
            removeAllViews()
        }
        val dp5_5: Int = DimensUtil.dip2px(context, 5.5f)
        val dp1: Int = DimensUtil.dip2px(context, 1.0f)
        val dp11: Int = DimensUtil.dip2px(context, 11.0f)
        val dp10: Int = DimensUtil.dip2px(context, 10.0f)
        services?.forEachIndexed { index, servicePromise ->
            val ll = inflateItemView(servicePromise, dp1, dp11, dp10)
            // Chips use wrap_content, so FlowLayout sizes each one to its content and wraps them
            // across lines.
            val layoutParams = LayoutParamsUtil.wrapContent()
            layoutParams.topMargin = dp5_5
            layoutParams.bottomMargin = dp5_5
            addView(ll, layoutParams)
        }
    }

    /**
     * 填充item
     *
     * @param servicePromise [ServicePromise]
     */
    fun inflateItemView(servicePromise: ServicePromise, dp1: Int, dp11: Int, dp10: Int): LinearLayout {
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.HORIZONTAL
        ll.gravity = Gravity.CENTER_VERTICAL
        ll.setBackgroundColor(ColorUtil.parseColor("#f6f", 0))

        // icon
        val icon = FrescoImageView(context)
        val iconLayoutParams = LayoutParamsUtil.sized(dp10, dp10)
        ll.addView(icon, iconLayoutParams)
        // The image is loaded from iconUrl after the icon has been added with fixed 10dp square
        // params.
        icon.setImageUriByLp(servicePromise.iconUrl)

        // text
        val tvTag = JzydTextView(context)
        // Turning off font padding keeps the label height close to the 10dp icon, which keeps the
        // chip compact.
        tvTag.includeFontPadding = false
        val tvLayoutParams = LayoutParamsUtil.wrapContent()
        ll.addView(tvTag, tvLayoutParams)
        // The label's 1dp left padding leaves a small gap after the icon, and its 11dp right
        // padding forms the chip's trailing edge.
        tvTag.setPadding(dp1, 0, dp11, 0)
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.52f)
        tvTag.setTextColor(ColorUtil.parseColor("#ff2a2b2d", 0))
        tvTag.text = servicePromise.tag
        return ll
    }
}
