/*
 * Shows a top banner image from the model. A missing image leaves the holder unchanged. Otherwise
 * it loads the URL and sizes the view from the image's dimensions, and it takes clicks only when a
 * link exists.
 */
package com.lanrito.bantang.search.viewholder.home

import android.view.View
import android.view.ViewGroup
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.home.SearchHomeTopBannerModel

class SearchHomeTopBannerViewHolder(parent: ViewGroup):
    ExRecyclerBaseViewHolder<SearchHomeTopBannerModel>(parent,R.layout.bantang_search_home_top_banner_layout)
{
   private lateinit var mFivCover: FrescoImageView

    override fun onInitConvertView(convertView: View) {
        mFivCover = convertView.findViewById(R.id.fiv_cover)
    }

    override fun invalidateConvertView(item: SearchHomeTopBannerModel) {
        // A recycled holder with no image keeps whatever it showed before.
        if (item.img == null) return
        mFivCover.setImageUri(item.img.url)
        // Passes the image's own size, a target width of the screen width minus 8dp per side, and
        // 0.618 of the screen width. For example, on a 1080px-wide screen that last value is 667.
        ViewUtil.scaleLayoutParamsByWidth(mFivCover, item.img.width.toFloat(), item.img.height.toFloat(), DimenValues.screenWidth - DimenValues.dp8 * 2, (DimenValues.screenWidth * 0.618).toInt())
        // True only when linkUrl is non-null and non-empty, since null counts as length 0.
        val hasClick = (item.img.linkUrl?.length ?: 0) > 0
        if (hasClick) {
            mFivCover.setOnClickListener(this)
        }
    }
}
