/*
 * Fills the header of a record detail page with a cover image, a Chinese title, an optional
 * English subtitle and a reference price line. The layout is inflated first, then its views are
 * looked up and the cover is sized. Because the view fields are lateinit and set only in
 * onConstructorInitView, invalidate throws if it runs before that. Each invalidate call rebinds
 * every view from one RecordationBean.
 */
package com.lanrito.bantang.detail.record

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.ex.sdk.utils.numeric.NumberUtil
import com.ex.sdk.text.TextUtil
import com.facebook.drawee.drawable.ScalingUtils
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.detail.record.bean.RecordationBean
import com.lanrito.bantang.detailpage.R

/**
 * 备案详情 - 头部 Widget
 */
class RecordDetailHeaderWidget(activity: Activity) : ViewLayoutWidget(activity) {

    private lateinit var coverImage: FrescoImageView
    private lateinit var titleText: JzydTextView
    private lateinit var priceText: JzydTextView
    private lateinit var descText: JzydTextView

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return inflate(R.layout.record_detail_header, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, rootView: View, args: Array<Any>?) {
        coverImage = rootView.findViewById(R.id.aivCover)
        coverImage.setFrescoScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        // The cover spans the full screen width at a fixed 224dp height, and FIT_CENTER shows the
        // whole image inside that box.
        coverImage.layoutParams.width = DimenValues.screenWidth
        coverImage.layoutParams.height = DimensUtil.dip2px(activity, 224f)

        titleText = rootView.findViewById(R.id.tvTitle)
        priceText = rootView.findViewById(R.id.tvPrice)
        descText = rootView.findViewById(R.id.tvDesc)
    }

    /** 绑定备案对象 */
    fun invalidate(recordationBean: RecordationBean) {
        coverImage.setImageUri(recordationBean.pic)
        titleText.setText(recordationBean.cnName)

        // A null or empty English name hides the subtitle instead of leaving a blank line.
        if (recordationBean.enName.isNullOrEmpty()) {
            ViewUtil.gone(descText)
        } else {
            descText.setText(recordationBean.enName)
            ViewUtil.show(descText)
        }

        val priceBuilder = PriceUtil.formatPrice(recordationBean.priceMin, 15, 15)
        priceBuilder.insert(0, "参考价 ")
        // The unit suffix needs both a specification and a priceMin above zero. An unparsable
        // price counts as 0, so a price of 0 with specification "100ml" shows no "/100ml".
        if (!TextUtil.isEmpty(recordationBean.specification)
            && NumberUtil.parseFloat(recordationBean.priceMin.toString(), 0f) > 0
        ) {
            priceBuilder.append("/" + recordationBean.specification)
        }
        priceText.setText(priceBuilder)
        priceBuilder.clear()
    }
}
