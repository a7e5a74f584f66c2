/*
 * Shows one tag string and highlights it with a red background and white text when it equals the
 * tag passed to setCheckedTag. The style is chosen only at bind time, so setCheckedTag must come
 * before invalidateConvertView, and changing the checked tag later needs a rebind.
 */
package com.lanrito.bantang.detail.standard.vh

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.detailpage.R

/**
 * 标签，选中时高亮
 */
class TagViewHolder(viewGroup: ViewGroup)
    : ExRecyclerBaseViewHolder<String>(viewGroup, R.layout.detail_vh_tag) {

    private var mTvTitle: TextView? = null
    private var mCheckTag: String? = null
    override fun onInitConvertView(convertView: View) {
        convertView.setOnClickListener(this)
        mTvTitle = convertView.findViewById<View>(R.id.tvTag) as TextView
    }

    override fun invalidateConvertView(item: String) {
        // equals with a null mCheckTag is false, so while no tag is checked every tag gets the
        // bordered style.
        if(item.equals(mCheckTag)){
            mTvTitle?.setBackgroundResource(R.drawable.group_bg_red)
            mTvTitle?.setTextColor(Color.WHITE)
        }else{
            mTvTitle?.setBackgroundResource(R.drawable.group_bg_border)
            mTvTitle?.setTextColor(Color.parseColor(""))
        }
        mTvTitle?.setText(item)
    }

    /**
     * This only stores the value and does not restyle the view.
     */
    fun setCheckedTag(checked: String?) {
        this.mCheckTag = checked
    }
}
