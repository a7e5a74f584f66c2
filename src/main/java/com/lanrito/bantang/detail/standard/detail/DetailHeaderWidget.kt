/*
 * Builds the header of the standard product detail page: an image carousel above a title line.
 * onConstructorCreateView inflates the layout, and onConstructorInitView binds the carousel, its
 * adapter and the title view into lateinit fields. invalidate depends on those fields, so calling
 * it first throws UninitializedPropertyAccessException. Each invalidate stores the latest
 * DetailResult, hands its banner pictures to the adapter, refreshes the carousel and rebuilds the
 * title from the brand names, title and relationName.
 */
package com.lanrito.bantang.detail.standard.detail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.frame.view.JzydTextView
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.ex.sdk.android.widget.view.pager.CarouselPageView
import com.facebook.drawee.drawable.ScalingUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.util.StandardTitleUtil
import com.lanrito.bantang.detail.standard.bean.DetailResult
import com.lanrito.bantang.detail.standard.bean.PicsBean
import com.lanrito.bantang.detail.standard.widget.ImagePageAdapter
import com.lanrito.bantang.detailpage.R

/**
 * 标品-头部widget
 */
class DetailHeaderWidget(activity: Activity) : ViewLayoutWidget(activity) {
    private lateinit var bannerView: CarouselPageView
    private lateinit var bannerPagerAdapter: ImagePageAdapter<PicsBean>
    private lateinit var titleView: JzydTextView

    /**
     * Holds the last result passed to invalidate, and stays null until the first call.
     */
    private var detailResult: DetailResult? = null

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity, parent, args), this, changeQuickRedirect, false, 7972, arrayOf<Class<*>>(Activity::class.java, ViewGroup::class.java, Array<Any>::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        return inflate(R.layout.detail_header_simple, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, contentView, args), this, changeQuickRedirect, false, 7973, arrayOf<Class<*>>(Activity::class.java, View::class.java, Array<Any>::class.java), Void.TYPE).isSupported) {
            return
        }
        initTopBanner(contentView)
        titleView = contentView.findViewById<JzydTextView>(R.id.tvTitle)
    }

    /**
     * 轮播图设置
     */
    private fun initTopBanner(contentView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(contentView), this, changeQuickRedirect, false, 7974, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // The banner spans the full screen width and is a fixed 224dp tall, about 672px at density
        // 3. The adapter receives the same size, so images load at the size they are shown.
        val bannerHeight = DimensUtil.dip2px(getActivity(), 224f)
        bannerView = contentView.findViewById(R.id.cpv)
        bannerView.layoutParams.width = DimenValues.screenWidth
        bannerView.layoutParams.height = bannerHeight
        bannerView.setViewPagerScrollDuration(800)
        bannerPagerAdapter = ImagePageAdapter<PicsBean>().apply {
            isInfiniteLoopEnable = true
            setImageLoadParams(DimenValues.screenWidth, bannerHeight)
            setImageLoadBgResId(R.mipmap.cp_cover_place_pic)
            // FIT_CENTER scales each picture to fit inside the banner without cropping. The
            // placeholder resource is set as the image background.
            setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        }
        bannerView.setViewPagerAdapter(bannerPagerAdapter)
    }

    fun invalidate(detailResult: DetailResult, relationId: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(detailResult, relationId), this, changeQuickRedirect, false, 7975, arrayOf<Class<*>>(DetailResult::class.java, String::class.java), Void.TYPE).isSupported) {
            return
        }
        this.detailResult = detailResult
        // If standard or its detailBanner is null, null is passed to setItems. refresh then
        // redraws the carousel from the adapter's current items.
        this.bannerPagerAdapter.setItems(detailResult.standard?.detailBanner)
        this.bannerView.refresh()

        // A missing standard or btKbBrand leaves the matching argument null. StandardTitleUtil
        // decides how brand, English brand, title and relationName are joined when some are
        // absent.
        val brand = detailResult.standard?.btKbBrand?.btBrandName
        val brandEn = detailResult.standard?.btKbBrand?.btBrandNameEn
        val title: String? = detailResult.standard?.title
        this.titleView.text = StandardTitleUtil.getStandardTitle(brand, brandEn, title, detailResult.standard?.relationName)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
