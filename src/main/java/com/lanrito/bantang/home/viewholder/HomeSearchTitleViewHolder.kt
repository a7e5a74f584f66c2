/*
 * Shows a search title row with two tappable images and passes both taps to the holder's shared
 * click handling. Before forwarding, each listener records which image was tapped on the root
 * view.
 */
package com.lanrito.bantang.home.viewholder

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.home.R
import com.lanrito.bantang.home.bean.HomeSearchTitleData

class HomeSearchTitleViewHolder(parent: ViewGroup) :
        ExRecyclerBaseViewHolder<HomeSearchTitleData>(parent, R.layout.page_home_search_title_vh) {

    override fun onInitConvertView(convertView: View) {
        convertView.findViewById<View>(R.id.img1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The tag is set on convertView rather than on the image, and convertView is what
                // is forwarded. A handler reading R.id.tag_pos from the view it receives therefore
                // gets 1 here and 2 for img2.
                convertView.setTag(R.id.tag_pos, 1)
                this@HomeSearchTitleViewHolder.onClick(convertView)
            }
        })

        convertView.findViewById<View>(R.id.img2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                convertView.setTag(R.id.tag_pos, 2)
                this@HomeSearchTitleViewHolder.onClick(convertView)
            }
        })
    }

    override fun invalidateConvertView(titleData: HomeSearchTitleData) {
        // The title layout is static; nothing to bind.
    }
}
