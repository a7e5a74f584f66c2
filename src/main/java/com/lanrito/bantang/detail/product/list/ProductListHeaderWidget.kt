/*
 * Builds the header of the price-comparison list page: a cover image, a title and a platform label
 * with its caption, filled from either a ProductListParams or a BaseRelationBean. The lateinit
 * views are bound in onConstructorInitView, so invalidateHeaderView and invalidateRelation must
 * only run after that hook, or Kotlin throws UninitializedPropertyAccessException. Taps on the
 * platform label are passed to the listener, which decides what to do.
 */
package com.lanrito.bantang.detail.product.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.ex.sdk.text.TextUtil
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.util.StandardTitleUtil
import com.lanrito.bantang.detailpage.R

/**
 * 详情页：比价列表页头部--ViewWidget
 */
class ProductListHeaderWidget(activity: Activity, val listener: OnHeaderWidgetClick) : ViewLayoutWidget(activity) {

    private lateinit var mAivCover: FrescoImageView
    private lateinit var mTvTitle: JzydTextView
    private lateinit var mTvPlatform: JzydTextView
    private lateinit var mTvPlatformTitle: JzydTextView

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return inflate(R.layout.detail_product_compare_header, parent, true)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        mAivCover = contentView.findViewById(R.id.aivCover)
        mTvTitle = contentView.findViewById(R.id.tvTitle)
        mTvPlatform = contentView.findViewById(R.id.tvPlatform)
        mTvPlatformTitle = contentView.findViewById(R.id.tvPlatformTitle)
        // Only the platform label is clickable, and the click carries no data, so the listener
        // must already know the current relation.
        this.mTvPlatform.setOnClickListener { listener.onRelationClick() }
    }

    /**
     * 刷新头部View
     */
    fun invalidateHeaderView(product: ProductListParams) {
        mAivCover.setImageUri(product.pic)
        // An empty relation name hides both the label and its caption together, so no bare caption
        // is shown. Any other name shows both again.
        if (TextUtil.isEmpty(product.relationName)) {
            ViewUtil.hide(mTvPlatform)
            ViewUtil.hide(mTvPlatformTitle)
        } else {
            mTvPlatform.text = product.relationName.toString()
            ViewUtil.show(mTvPlatform)
            ViewUtil.show(mTvPlatformTitle)
        }
        // The displayed title is assembled from the Chinese and English brand names plus the
        // product title, with an empty string as the last argument.
        mTvTitle.text = StandardTitleUtil.getStandardTitle(product.btBrandName, product.btBrandNameEn, product.title, "")
    }

    /**
     * 刷新商品信息
     */
    fun invalidateRelation(product: BaseRelationBean) {
        // Only the text and image change here, and visibility is left alone. If
        // invalidateHeaderView hid the label earlier, this new name stays hidden.
        mTvPlatform.text = (product.relationName)
        mAivCover.setImageUri(product.pic)
    }

    interface OnHeaderWidgetClick {

        fun onRelationClick()
    }

}
