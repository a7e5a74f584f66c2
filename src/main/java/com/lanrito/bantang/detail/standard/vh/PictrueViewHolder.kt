/*
 * A RecyclerView view holder that shows one picture inside a box derived from the width given at
 * construction. onInitConvertView makes the holder the root view's click listener, finds the cover
 * image and sets it to FIT_XY. invalidateConvertView then scales the cover's layout params from
 * the picture's own width and height and loads its URL, so initialisation must run first. Each
 * method first offers the call to PatchProxy and returns early when it is reported as supported.
 */
package com.lanrito.bantang.detail.standard.vh

import android.view.View
import android.view.ViewGroup

import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.detail.standard.bean.Pictrue
import com.lanrito.bantang.detailpage.R

class PictrueViewHolder(viewGroup: ViewGroup, width: Int) : ExRecyclerBaseViewHolder<Pictrue>(viewGroup, R.layout.detail_vh_picture) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Passed as both size arguments to scaleLayoutParamsByWidth on every bind.
     */
    private val imageSize = width
    private lateinit var coverImage: com.androidex.imageloader.fresco.FrescoImageView

    override fun onInitConvertView(view: View) {
        // Returns without doing anything when PatchProxy reports the call as supported.
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 8030, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) return
        with(view) {
            this.setOnClickListener(this@PictrueViewHolder)
            this@PictrueViewHolder.coverImage = findViewById<FrescoImageView>(R.id.aivCover)
            (coverImage as FrescoImageView)?.setFrescoScaleType(ScalingUtils.ScaleType.FIT_XY)
        }
    }

    override fun invalidateConvertView(pictrue: Pictrue) {
        if (PatchProxy.proxy(arrayOf<Any>(pictrue), this, changeQuickRedirect, false, 8031, arrayOf<Class<*>>(Pictrue::class.java), Void.TYPE).isSupported) return
        // A missing width or height is passed as 0f.
        ViewUtil.scaleLayoutParamsByWidth((coverImage as FrescoImageView), pictrue.width?.toFloat() ?: 0f, pictrue.height?.toFloat() ?: 0f, imageSize, imageSize)
        (coverImage as FrescoImageView).setImageUriByLp(pictrue.url)
    }
}
