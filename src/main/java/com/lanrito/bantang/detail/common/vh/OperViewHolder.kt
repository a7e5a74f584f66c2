/*
 * Binds one promotional slot item to a list row: the cover view is looked up once when the row is
 * created, then each bind resizes the cover and loads the item's URL into it. The holder itself is
 * set as the click listener for the whole row.
 */
package com.lanrito.bantang.detail.common.vh

import android.view.View
import android.view.ViewGroup
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseInitOper
import com.lanrito.bantang.detailpage.R

/**
 * Description: 运营位ViewHolder
 */
class OperViewHolder(viewGroup: ViewGroup, private val width: Int) : ExRecyclerBaseViewHolder<BaseInitOper>(viewGroup, R.layout.detail_vh_oper) {

    /**
     * Assigned only in onInitConvertView, so invalidateConvertView must not run before it.
     */
    private lateinit var mAivCover: FrescoImageView

    override fun onInitConvertView(convertView: View) {
        // PatchProxy is asked first; when it reports the call as supported, the body below is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any>(convertView), this, changeQuickRedirect, false, 7179, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        convertView.setOnClickListener(this)
        mAivCover = convertView.findViewById(R.id.aivCover)
    }

    override fun invalidateConvertView(item: BaseInitOper) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, changeQuickRedirect, false, 7180, arrayOf(BaseInitOper::class.java), Void.TYPE).isSupported) {
            return
        }
        val scaleWidth = item.width
        val scaleHeight = item.height
        // The item's width and height are passed as floats, together with the holder width and a
        // height of width * 64 / 329 cast to Int, so a 329 px row gives 64 and a 658 px row gives
        // 128.
        ViewUtil.scaleLayoutParamsByWidth(mAivCover, scaleWidth.toFloat(), scaleHeight.toFloat(), width, (width * 64 / 329f).toInt())
        mAivCover.setImageUri(item.url)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
