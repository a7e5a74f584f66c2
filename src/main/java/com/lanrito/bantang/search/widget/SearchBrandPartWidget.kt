/*
 * Shows brands in a two-column grid and keeps the selection in each item model's selected flag, so
 * checks survive hiding and showing until invalidateBrandList swaps the list. A tap toggles a
 * brand in place, while the special more item instead hands the current selection to the listener.
 * Reset only clears flags. Confirm hides the panel and reports the selection. A tap outside is
 * only forwarded, leaving the listener to decide whether to close.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchBrandFilterItemAdapter
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel
import com.lanrito.bantang.search.model.list.brand.SearchBrandListModel

/**
 * 查成分tab的品牌筛选弹层：两列品牌，末项“更多品牌”打开全部品牌页；重置、确定
 */
class SearchBrandPartWidget(activity: Activity) : AbstractSearchFilterLayoutWidget(activity), OnRecyclerViewItemClickListener {

    interface OnBrandActionListener {
        fun onBrandConfirm(selectedList: List<SearchBrandItemModel>)
        fun onMoreBrandClick(selectedList: List<SearchBrandItemModel>)
        fun onClickTransparentArea()
    }

    var actionListener: OnBrandActionListener? = null
    private lateinit var mAdapter: SearchBrandFilterItemAdapter

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return LayoutInflater.from(activity).inflate(R.layout.bantang_search_brand_part_widget_layout, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        val recycler: ExRecyclerView = contentView.findViewById(R.id.recycler)
        mAdapter = SearchBrandFilterItemAdapter()
        mAdapter.setItemListener(this)
        recycler.layoutManager = GridLayoutManager(activity, 2)
        recycler.setExAdapter(mAdapter)
        contentView.findViewById<View>(R.id.reset).setOnClickListener {
            // Clears every flag, the more item's included; nothing is reported until confirm is
            // pressed.
            mAdapter.items.forEach { it.selected = false }
            mAdapter.notifyDataSetChanged()
        }
        contentView.findViewById<View>(R.id.confirm).setOnClickListener {
            // Hidden before the callback, so the callback runs with the panel already closed.
            hide()
            actionListener?.onBrandConfirm(selectedList())
        }
        contentView.findViewById<View>(R.id.transparent_area).setOnClickListener {
            actionListener?.onClickTransparentArea()
        }
    }

    fun invalidateBrandList(brandListModel: SearchBrandListModel) {
        mAdapter.setItems(brandListModel.brandItemList)
        mAdapter.notifyDataSetChanged()
    }

    /** 已选品牌（不含“更多品牌”项） */
    fun selectedList(): List<SearchBrandItemModel> = mAdapter.items.filter { it.selected && !it.specialMoreOption }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        // When getItem gives no model, the tap is ignored.
        val model = mAdapter.getItem(dataPosition) ?: return
        if (model.specialMoreOption) {
            actionListener?.onMoreBrandClick(selectedList())
        } else {
            model.selected = !model.selected
            // Only the tapped cell is redrawn; the listener hears nothing until confirm.
            mAdapter.notifyItemChanged(dataPosition)
        }
    }
}
