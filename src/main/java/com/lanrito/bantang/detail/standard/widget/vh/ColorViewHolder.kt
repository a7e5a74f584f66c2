/*
 * Binds a BaseRelationBean into a selectable card that shows its picture and relation name. The
 * whole row routes its clicks to this holder. onInitConvertView must run before
 * invalidateConvertView, because it fills the lateinit view fields that binding writes to.
 * bean.localChecked picks the look: when true, the checked border, a selected title and a visible
 * arrow; otherwise, the plain border, an unselected title and a hidden arrow.
 */
package com.lanrito.bantang.detail.standard.widget.vh

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.resource.DrawableUtil
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.bean.BaseRelationBean
import com.lanrito.bantang.detailpage.R

class ColorViewHolder(viewGroup: ViewGroup) : ExRecyclerBaseViewHolder<BaseRelationBean>(viewGroup, R.layout.detail_vh_color) {

    private lateinit var mCardView: CardView
    private lateinit var mTvTitle: TextView
    private lateinit var mFivCover: FrescoImageView
    private lateinit var tvArrow: View

    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf<Any>(convertView), this, changeQuickRedirect, false, 8098, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        // The holder is its own listener, so a tap anywhere on the row is handled through the base
        // view holder.
        convertView.setOnClickListener(this)
        mCardView = convertView.findViewById(R.id.card)
        mTvTitle = convertView.findViewById(R.id.tvTitle)
        mFivCover = convertView.findViewById(R.id.fivCover)
        tvArrow = convertView.findViewById(R.id.tvArrow)
    }

    override fun invalidateConvertView(bean: BaseRelationBean) {
        if (PatchProxy.proxy(arrayOf<Any>(bean), this, changeQuickRedirect, false, 8099, arrayOf(BaseRelationBean::class.java), Void.TYPE).isSupported) {
            return
        }
        mFivCover.setImageUri(bean.pic)
        mTvTitle.text = bean.relationName

        // Both branches set all three views, so a recycled holder never keeps the checked look of
        // a previous bean.
        if (bean.localChecked) {
            mCardView.foreground = DrawableUtil.getFromResource(convertView.context, R.drawable.color_checked_border)
            mTvTitle.isSelected = true
            ViewUtil.show(tvArrow)
        } else {
            mCardView.foreground = DrawableUtil.getFromResource(convertView.context, R.drawable.color_check_border)
            mTvTitle.isSelected = false
            ViewUtil.hide(tvArrow)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
