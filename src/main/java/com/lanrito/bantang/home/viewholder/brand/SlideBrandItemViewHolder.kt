/*
 * Builds one brand cell from slide_brand_item_vh: onInitConvertView looks up the title, cover
 * image and card once and sizes the cell to a fifth of the screen width less 24dp, then
 * invalidateConvertView fills in the title and cover for each bound entry. The views are lateinit
 * fields, so init must run before any bind. Like the adapter, each method defers to a Robust patch
 * when one supports it.
 */
package com.lanrito.bantang.home.viewholder.brand

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.home.R

/**
 * The parent is forced non-null, so constructing with null throws a NullPointerException.
 */
class SlideBrandItemViewHolder(parent: ViewGroup?) :
        ExRecyclerBaseViewHolder<BaseOperBean>(parent!!, R.layout.slide_brand_item_vh) {

    private lateinit var mFivCover: FrescoImageView
    private lateinit var mCardView: CardView
    private lateinit var tvTitle: TextView
    private lateinit var mConvertView: View


    override fun onInitConvertView(convertView: View) {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(arrayOf(convertView), this, changeQuickRedirect, false, 8298, arrayOf(View::class.java), Void.TYPE)
        if (patchProxy.isSupported) {
            return
        }

        mConvertView = convertView
        // Passes this holder as the listener, so taps on the whole cell reach it.
        mConvertView.setOnClickListener(this)
        tvTitle = convertView.findViewById(R.id.tvTitle)
        mFivCover = convertView.findViewById(R.id.fivCover)
        mCardView = convertView.findViewById(R.id.cvCover)

        // 屏幕宽度减去24dp后按5列均分
        val itemWidth = (DimenValues.screenWidth - DensityUtils.dp2px(BanTangAppInitialize.getContext(), 24f)) / 5
        // Example: a 1080 px screen at density 3 makes 24dp equal 72 px, so each cell is (1080 -
        // 72) / 5 = 201 px, with the remainder dropped.
        mConvertView.layoutParams.width = itemWidth
        // The title gets the same width so it stays inside its cell.
        tvTitle.layoutParams.width = itemWidth
    }

    override fun invalidateConvertView(oper: BaseOperBean) {
        val patchProxy: PatchProxyResult = PatchProxy.proxy(arrayOf(oper), this, changeQuickRedirect, false, 8299, arrayOf(BaseOperBean::class.java), Void.TYPE)
        if (patchProxy.isSupported) {
            return
        }

        // Both title and cover are set on every bind, so a recycled cell shows the new entry
        // rather than the previous one.
        tvTitle.text = oper.title
        mFivCover.setImageUriByLp(oper.pic)
    }

    companion object {
        /**
         * Null by default, which lets the normal bodies of both methods run.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
