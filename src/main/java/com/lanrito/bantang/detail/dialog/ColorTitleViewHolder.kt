/*
 * Binds one relation item in the color dialog grid: a square cover image, a title and a price
 * inside a card. onInitConvertView runs first, finds the views and sizes the cell to a third of
 * the screen width less 58dp. invalidateConvertView then fills them from the item, switching the
 * card border, price color and selected state on localChecked. Both methods first offer their call
 * to the patch proxy and return early if it handles them.
 */
package com.lanrito.bantang.detail.dialog

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.resource.DrawableUtil
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.baselib.util.PriceUtil
import com.lanrito.bantang.detailpage.R

/**
 * Inflates R.layout.dialog_color_vh for each cell.
 */
class ColorTitleViewHolder(viewGroup: ViewGroup) : ExRecyclerBaseViewHolder<BaseRelationBean>(viewGroup, R.layout.dialog_color_vh) {

    private lateinit var mCardView: CardView
    private lateinit var mFivCover: FrescoImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvPrice: TextView

    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.isSupport(arrayOf<Any>(convertView), this, changeQuickRedirect, false, 7226, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(convertView), this, changeQuickRedirect, false, 7226, arrayOf<Class<*>>(View::class.java), Void.TYPE)
            return
        }
        // Sets the holder itself as the click listener, so clicks go through the base holder and
        // on to the fragment's item listener.
        convertView.setOnClickListener(this as View.OnClickListener)
        mCardView = convertView.findViewById<CardView>(R.id.card)
        mFivCover = convertView.findViewById(R.id.fivCover)
        // Integer width of one of three columns. For example, on a 1080px screen at density 3,
        // 58dp is 174px, so (1080 - 174) / 3 = 302px.
        convertView.layoutParams.width = (DimenValues.screenWidth - DimensUtil.dip2px(convertView.context, 58F)) / 3
        // Gives the cover the cell's width for both sides, so it is a square as wide as the cell.
        mFivCover.layoutParams.width = convertView.layoutParams.width
        mFivCover.layoutParams.height = convertView.layoutParams.width
        mTvTitle = convertView.findViewById(R.id.tvTitle)
        mTvPrice = convertView.findViewById(R.id.tvPrice)
    }

    override fun invalidateConvertView(item: BaseRelationBean) {
        if (PatchProxy.isSupport(arrayOf<Any>(item), this, changeQuickRedirect, false, 7227, arrayOf<Class<*>>(BaseRelationBean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(item), this, changeQuickRedirect, false, 7227, arrayOf<Class<*>>(BaseRelationBean::class.java), Void.TYPE)
            return
        }
        mFivCover.setImageUri(item.pic)
        mTvTitle.text = item.relationName
        // Checked items show their price in red and unchecked ones in gray.
        val priceColor = if (item.localChecked) "#FF0026" else "#555557"
        PriceUtil.invalidPrice(mTvPrice, item.priceMin, 13, 13, Color.parseColor(priceColor), false, null)
        // Every bind sets the border and both selected flags in each branch, so a recycled holder
        // keeps no state from a previous item.
        if (item.localChecked) {
            mCardView.foreground = DrawableUtil.getFromResource(convertView.context, R.drawable.color_checked_border)
            mTvTitle.isSelected = true
            mTvPrice.isSelected = true

        } else {
            mCardView.foreground = DrawableUtil.getFromResource(convertView.context, R.drawable.color_check_border)
            mTvTitle.isSelected = false
            mTvPrice.isSelected = false
        }
    }

    /**
     * The patch guards in this holder read this field.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
