/*
 * Binds one operation slot cell: setup fixes the cell width and caches the image and title views,
 * then each bind shows the bean's picture and title.
 */
package com.lanrito.bantang.home.viewholder.slide

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.androidex.imageloader.fresco.FrescoImageView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.baselib.bean.BaseOperBean
import com.lanrito.bantang.home.R

class HomeSlideOperItemViewHolder(parent: ViewGroup, var width: Int) : ExRecyclerBaseViewHolder<BaseOperBean>(parent, R.layout.page_home_slide_oper_item_vh) {

    private lateinit var pic: FrescoImageView
    private lateinit var tvTitle: TextView

    override fun onInitConvertView(convertView: View) {
        convertView.setOnClickListener(this)
        // Setting the root width here, once per inflated view, keeps every recycled cell at the
        // width the adapter chose.
        convertView.findViewById<View>(R.id.root).layoutParams.width = width
        pic = convertView.findViewById<FrescoImageView>(R.id.pic)
        tvTitle = convertView.findViewById<TextView>(R.id.title)
    }

    /**
     * Relies on onInitConvertView having run first, since pic and tvTitle are lateinit.
     */
    override fun invalidateConvertView(oper: BaseOperBean) {
        pic.setImageUriByLp(oper.pic)
        tvTitle.text = oper.title
    }

}
