/*
 * Binds a fixed title row whose layout never changes, so only the click wiring matters.
 */
package com.lanrito.bantang.home.viewholder

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.home.R
import com.lanrito.bantang.home.bean.HomeRecTitleData

class HomeRecTitleViewHolder(parent: ViewGroup) :
        ExRecyclerBaseViewHolder<HomeRecTitleData>(parent, R.layout.page_home_dc_title_vh) {
    override fun onInitConvertView(convertView: View) {
        // The holder itself is registered as the row's click listener, so a tap anywhere on the
        // row goes to its own onClick.
        convertView.setOnClickListener(this)
    }

    override fun invalidateConvertView(titleData: HomeRecTitleData) {
        // The title layout is static; nothing to bind.
    }
}
