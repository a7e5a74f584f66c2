/*
 * Turns a list of IImagePagePic items into pager pages. Each page is inflated from
 * detail_vh_banner, with a FrescoImageView that loads the item's picture URL, and the indicator
 * gets an icon for each page. The load size, placeholder, scale type and banner id are read each
 * time a page is created, so they must be set before the pager builds its pages. isLoop returns
 * false, so the counts and positions match the real data. Each count and page method first lets a
 * supported PatchProxy result answer for it.
 */
package com.lanrito.bantang.detail.standard.widget

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.widget.view.pager.ExPagerAdapter
import com.ex.sdk.android.widget.view.pager.indicator.IconPagerAdapter
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.common.ResizeOptions
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.detailpage.R

class ImagePageAdapter<T : IImagePagePic> : ExPagerAdapter<T>(), IconPagerAdapter {
    /**
     * Target width and height in px. They set the image view's layout params and, when both are
     * positive, the decode resize.
     */
    private var mImageW: Int = 0
    private var mImageH: Int = 0
    private var mDefImageResId: Int = 0
    private var mImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
    /**
     * Zero means every page gets the default indicator selector drawable.
     */
    private var mIndicatorResId: Int = 0
    /**
     * -1 keeps the id from the layout; any other value replaces the image view's id.
     */
    private var mBannerViewId = -1

    /**
     * The caller's wish for an endless pager. isLoop stays false: the icon indicator draws one
     * icon per counted page, so a looping count would not fit it.
     */
    var isInfiniteLoopEnable: Boolean = false

    fun setImageLoadParams(width: Int, height: Int) {
        mImageW = width
        mImageH = height
    }

    fun setImageLoadBgResId(imageResId: Int) {
        mDefImageResId = imageResId
    }

    fun setImageScaleType(scaleType: ScalingUtils.ScaleType?) {
        this.mImageScaleType = scaleType ?: ScalingUtils.ScaleType.CENTER_CROP
    }

    override fun getIndicatorRes(index: Int): Int {
        return if (mIndicatorResId == 0) R.drawable.selector_image_pager_indicator else mIndicatorResId
    }

    /**
     * With fewer than two items the real count is returned as is. Above that, Integer.MAX_VALUE is
     * returned only when looping, which isLoop rules out, so 5 items count as 5.
     */
    override fun getCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8071, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Int
        } else if (super.getCount() < 2) {
            return super.getCount()
        }
        return if (isLoop()) Integer.MAX_VALUE else super.getCount()
    }

    /**
     * Returns the real data count, for example 5, whatever the loop state.
     */
    override fun getLoopCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8072, arrayOfNulls<Class<*>>(0), Int::class.javaPrimitiveType)
        return if (result.isSupported) {
            result.result as Int
        } else super.getCount()
    }

    override fun isLoop(): Boolean {
        return false
    }

    override fun createItemView(container: ViewGroup, position: Int): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(container, Integer.valueOf(position)), this, changeQuickRedirect, false, 8073, arrayOf(ViewGroup::class.java, Integer.TYPE), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        // Inflated without a parent, so the layout root's XML params are not applied here.
        val layoutView = LayoutInflater.from(container.context).inflate(R.layout.detail_vh_banner, null)
        // In loop mode the position is mapped back onto the real data range
        val pos: Int
        // For 5 items, position 12 would become 2; while isLoop is false, the position is used
        // unchanged.
        if (isLoop())
            pos = position % super.getCount()
        else
            pos = position
        val imageView = layoutView.findViewById<FrescoImageView>(R.id.aivCover)
        if (mBannerViewId != -1) {
            imageView.setId(mBannerViewId)
        }
        imageView.setFrescoScaleType(mImageScaleType)
        // The listener captures the mapped data index, not the raw pager position.
        imageView.setOnClickListener { v ->
            dispatchItemView(pos, v)
        }
        imageView.setDefPlaceholderImage(mDefImageResId)
        imageView.setLayoutParams(LayoutParamsUtil.createLayoutParams(mImageW, mImageH, Gravity.CENTER))
        // Resizing needs both sizes to be positive; for example, 750 by 400 decodes at that size.
        // A missing item passes a null URL.
        if (mImageW > 0 && mImageH > 0) {
            imageView.setImageUriWithResize(getItem(pos)?.getImagePagePicUrl(), ResizeOptions(mImageW, mImageH))
        } else {
            imageView.setImageUriByLp(getItem(pos)?.getImagePagePicUrl())
        }
        return layoutView
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
