/*
 * Shows a horizontal strip of group tags inside one list row and reports which tag was tapped.
 * onInitConvertView builds the nested list: a horizontal LinearLayoutManager and a
 * StandardGroupAdapter whose header and footer are sized from 15 dp. The adapter reports item
 * clicks back to this holder. invalidateConvertView pushes the GroupCoupon's checked value and
 * group list into that adapter. A tap comes back through onRecyclerViewItemClick, which looks up
 * the string at that position and passes it to OnFilterClick.
 */
package com.lanrito.bantang.detail.standard.vh

import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.detail.standard.bean.GroupCoupon
import com.lanrito.bantang.detailpage.R

/**
 * Description : 详情筛选
 */
class FilterViewHolder(viewGroup: ViewGroup, val listener: OnFilterClick) :
    ExRecyclerBaseViewHolder<GroupCoupon>(viewGroup, R.layout.detail_vh_filter),
    OnRecyclerViewItemClickListener {

    // 券标签列表
    private lateinit var standardAdapter: StandardGroupAdapter
    /**
     * The adapter is created once per holder in onInitConvertView and reused for every later bind.
     */
    private lateinit var recyclerView: ExRecyclerView

    interface OnFilterClick {
        /**
         * The value is whatever the adapter's getItem returns for the tapped position, passed on
         * unchanged.
         */
        fun onFilterTagClick(group: String?)
    }

    override fun onInitConvertView(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this,
                        changeQuickRedirect, false, 8026, arrayOf<Class<*>>(View::class.java),
                        Void.TYPE).isSupported) {
            return
        }
        view.setOnClickListener(this)
        recyclerView = view.findViewById(R.id.rvRecycler)
        // The list is horizontal and not reversed, so tags appear in adapter order along the row.
        recyclerView.setLayoutManager(LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false))
        standardAdapter = StandardGroupAdapter()
        // The header starts at 0 and is then refreshed to 15 dp converted to pixels. For example,
        // 15 dp becomes 30 px at density 2.0. The footer gets the same size.
        standardAdapter.initHeader(view.context, 0)
        standardAdapter.refreshHeader(view.context, DensityUtils.dpToPx(view.context, 15F))
        standardAdapter.refreshFooter(view.context, DensityUtils.dpToPx(view.context, 15F))
        // With this holder as the item listener, taps on inner tags reach onRecyclerViewItemClick.
        standardAdapter.setItemListener(this)
        recyclerView.setExAdapter(standardAdapter)
    }

    override fun invalidateConvertView(item: GroupCoupon) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this,
                        changeQuickRedirect, false, 8027,
                        arrayOf<Class<*>>(GroupCoupon::class.java), Void.TYPE).isSupported) {
            return
        }
        // Both values come from the same GroupCoupon, so each rebind replaces the previous item's
        // selection and tag list together.
        standardAdapter.updateChecked(item.checked)
        standardAdapter.setData(item.groupList)
    }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?,
                                         holder: RecyclerView.ViewHolder?, viewType: Int,
                                         view: View?, dataPosition: Int, sectionPosition: Int,
                                         sectionChildPosition: Int, extraData: Intent?,
                                         msgObj: Any?) {
        // Primitive ints are boxed with Integer.valueOf and declared as Integer.TYPE, so the
        // argument and type arrays line up with this method's signature.
        if (PatchProxy.proxy(arrayOf<Any?>(adapter, holder,
                        Integer.valueOf(viewType), view, Integer.valueOf(dataPosition),
                        Integer.valueOf(sectionPosition), Integer.valueOf(sectionChildPosition),
                        extraData, msgObj), this, changeQuickRedirect, false, 8029, arrayOf<Class<*>>(
                        RecyclerView.Adapter::class.java, RecyclerView.ViewHolder::class.java,
                        Integer.TYPE, View::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Intent::class.java, Any::class.java), Void.TYPE).isSupported) {
            return
        }
        // dataPosition indexes the adapter's data, so it maps straight to the tapped tag string.
        // The other parameters are not used.
        val s: String? = standardAdapter.getItem(dataPosition)
        listener.onFilterTagClick(s)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
