/*
 * Binds the views of one slide grid cell inflated from cm_slide_grid_item_vh and sizes the cell so
 * that five fit across the screen. onInitConvertView takes the inflated view and registers the
 * holder as its click listener. It then finds the root layout, the mix view, the corner image and
 * the title by id and keeps them in nullable fields for later binding.
 */
package com.lanrito.bantang.baselib.frame.mvp.ui.slidegrid

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.vangogh.mix.StarryMixView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.baselib.R

class SlideItemViewHolder<ITEM>(parent: ViewGroup) :
    ExRecyclerBaseViewHolder<ITEM>(parent, R.layout.cm_slide_grid_item_vh) {

    private var convertView: View? = null
    private var rootLayout: ConstraintLayout? = null
    private var operView: StarryMixView? = null
    private var topRightImage: FrescoImageView? = null
    private var titleView: TextView? = null

    override fun onInitConvertView(convertView: View) {
        // When PatchProxy reports that a replacement handled the call, nothing is stored, found or
        // sized.
        if (PatchProxy.proxy(arrayOf(convertView), this, changeQuickRedirect, false, 5827, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        this.convertView = convertView
        convertView.setOnClickListener(this)
        rootLayout = convertView.findViewById(R.id.clRoot)
        // Five items share the screen width minus a 30dp margin
        rootLayout?.layoutParams?.let {
            // On a 1080px screen at density 3, the width is (1080 - 90) / 5 = 198px, and integer
            // division drops any remainder.
            it.width =
                (DimenValues.screenWidth - DensityUtils.dip2px(convertView.context, 30f)) / 5
        }
        operView = convertView.findViewById(R.id.smvOper)
        topRightImage = convertView.findViewById(R.id.aivTopRight)
        titleView = convertView.findViewById(R.id.tvTitle)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
