/*
 * Shows a horizontal strip of similar items inside one row of an outer list. onInitConvertView
 * builds the inner list once per holder: a horizontal layout manager, a SimilarAdapter with white
 * spacers at both ends, item clicks routed back to this holder, and a StatRecyclerViewNewAttacher
 * that reports items as they are shown. invalidateConvertView only swaps the adapter's data, so
 * this setup is not repeated on rebinds. Both clicks and exposures look up the item through
 * mSimilarAdapter.getItem and forward it to the OnSimilarRelationListner given by the owner.
 * performStatShow lets the owner trigger exposure reporting on demand.
 */
package com.lanrito.bantang.detail.standard.vh

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.detail.standard.bean.DetailStandardBean
import com.lanrito.bantang.detail.standard.bean.SimilarRelations
import com.lanrito.bantang.detailpage.R

/**
 * 同款
 */
class SimilarViewHolder(viewGroup: ViewGroup, val listener: OnSimilarRelationListner)
    : ExRecyclerBaseViewHolder<SimilarRelations>(viewGroup, R.layout.detail_vh_similar), OnRecyclerViewItemClickListener {

    private lateinit var mSimilarAdapter: SimilarAdapter
    private lateinit var recyclerView: ExRecyclerView
    private var mAttacher: StatRecyclerViewNewAttacher? = null

    override fun onInitConvertView(convertView: View) {
        convertView.setOnClickListener(this)
        recyclerView = convertView.findViewById<ExRecyclerView>(R.id.rvRecycler)
        recyclerView.layoutManager = LinearLayoutManager(convertView.context, LinearLayoutManager.HORIZONTAL, false)
        mSimilarAdapter = SimilarAdapter()
        mSimilarAdapter.initHeader(convertView.context, 0)
        // 首尾各留 13dp 白色间隔
        val spaceWidth = DensityUtils.dipToPx(convertView.context, 13f)
        // The header and footer are two separate View instances, because one view cannot be
        // attached to two parents, even though both use the same spaceWidth.
        mSimilarAdapter.addHeader(View(convertView.context).apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = LayoutParamsUtil.createLayoutParams(spaceWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        })
        mSimilarAdapter.appendFooter(View(convertView.context).apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = LayoutParamsUtil.createLayoutParams(spaceWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        })
        mSimilarAdapter.setItemListener(this)
        recyclerView.setExAdapter(mSimilarAdapter)
        // mAttacher is nullable, so performStatShow called before onInitConvertView does nothing
        // instead of failing.
        mAttacher = StatRecyclerViewNewAttacher(recyclerView)
        mAttacher!!.setDataItemListener(object : StatRecyclerViewNewAttacher.DataItemListener {
            override fun onRecyclerViewDataItemStatShow(recyclerView: RecyclerView?, adapter: RecyclerView.Adapter<*>?, holder: ExRecyclerBaseViewHolder<*>?,
                           itemType: Int, positionView: View?, sectionPos: Int, itemObj: Any?) {
                // The shown item is looked up by sectionPos. The nullable cast skips null items,
                // but a non-null item of another type would throw ClassCastException.
                val bean = mSimilarAdapter.getItem(sectionPos) as DetailStandardBean?
                if (bean != null) {
                    listener.onSimilarRelationView(bean)
                }
            }
        })
        // Adding the attacher as a child attach listener lets it see each item view as it is
        // attached while the strip scrolls.
        recyclerView.addOnChildAttachStateChangeListener(mAttacher!!)
    }

    override fun invalidateConvertView(item: SimilarRelations) {
        // Each bind replaces the adapter's whole list with item.datas.
        mSimilarAdapter.setItemsAndSize(item.datas)
    }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?,
                                         viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int,
                                         sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        // Clicks are resolved by dataPosition, while exposures use sectionPos.
        val bean = mSimilarAdapter.getItem(dataPosition) as DetailStandardBean?
        if (bean != null) {
            listener.onSimilarRelationClick(bean)
        }
    }

    fun performStatShow() {
        mAttacher?.performStatShow()
    }

    /**
     * Implemented by the owner, which receives every click and exposure as a DetailStandardBean.
     */
    interface OnSimilarRelationListner {
        fun onSimilarRelationClick(relation: DetailStandardBean)

        fun onSimilarRelationView(relation: DetailStandardBean)
    }

}
