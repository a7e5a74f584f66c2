/*
 * Hosts a horizontally scrolling row of platform price filters, a price-sort toggle and a shadow
 * view, and reports user choices through OnFilterClick. createView inflates product_shop_filter,
 * then onViewReady looks up the views and wires the sort click, item spacing and
 * ShopFilterAdapter. resetPlatform, resetSort and setShadowAlpha use lateinit fields, so they only
 * work after onViewReady. resetPlatform loads the list, an item click moves the localSelected flag
 * to the tapped item and calls onFilterTagClick, and the sort view flips its selected state and
 * calls onPriceSortClick. Each method first calls PatchProxy.proxy and returns early when the
 * result isSupported.
 */
package com.lanrito.bantang.detail.product.list.widget

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.utils.context.ContextUtils
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.core.InflatedWidget
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.decoration.ExRecyclerDecoration
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.detail.common.bean.PlatformPrice
import com.lanrito.bantang.detailpage.R

class ShopFilterWidget(activity: Activity, val listener: OnFilterClick) : InflatedWidget(activity), ExRecyclerItemListener {
    override fun createView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity, parent, args), this, changeQuickRedirect, false, 7598, arrayOf(Activity::class.java, ViewGroup::class.java, Array<Any>::class.java),
                View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        val view = this.inflate(R.layout.product_shop_filter, parent, true)
        return view;
    }

    override fun onViewReady(activity: Activity, convertView: View, args: Array<Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity, convertView, args), this, ShopFilterWidget.changeQuickRedirect, false, 7599, arrayOf(Activity::class.java, View::class.java, Array<Any>::class.java), Void.TYPE).isSupported) {
            return;
        }
        recyclerView = convertView.findViewById<ExRecyclerView>(R.id.rvRecycler)
        sortView = convertView.findViewById<View>(R.id.tvPriceSort)
        vShadow = convertView.findViewById<View>(R.id.vShadow)
        sortView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(view), this, ShopFilterWidget.changeQuickRedirect, false, 7607, arrayOf(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                // The selected state doubles as the sort flag: each tap flips it and passes the
                // new value, so successive taps report true, false, true; resetSort clears it
                // without notifying.
                sortView.isSelected = !sortView.isSelected
                listener.onPriceSortClick(sortView.isSelected)
            }
        })
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setLayoutManager(LinearLayoutManager(convertView.getContext(), LinearLayoutManager.HORIZONTAL, false))
        recyclerView.addItemDecoration(object : ExRecyclerDecoration() {
            override fun getViewHolderOffsets(outRect: Rect, holder: ExRecyclerBaseViewHolder<*>?, parent: ExRecyclerView, state: RecyclerView.State) {
                if (PatchProxy.proxy(arrayOf<Any?>(outRect, holder, parent, state), this, com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget.changeQuickRedirect, false, 7608, arrayOf(Rect::class.java, ExRecyclerBaseViewHolder::class.java, ExRecyclerView::class.java, RecyclerView.State::class.java), Void.TYPE).isSupported) {
                    return
                }
                // Every item gets 8 dp of space on its right; the spaces at the row's ends come
                // from the header and footer sizes set below.
                outRect.right = DensityUtils.dpToPx(getActivity(), 8f)// set 间距
            }

        })
        mStandardAdapter = ShopFilterAdapter()
        // The header starts at size 0 and is then resized to the pixel value of 12 dp, and the
        // footer to that of 4 dp.
        mStandardAdapter.initHeader(convertView.getContext(), 0)
        mStandardAdapter.refreshHeader(convertView.context, DensityUtils.dpToPx(convertView.context, 12f))
        mStandardAdapter.refreshFooter(convertView.context, DensityUtils.dpToPx(convertView.context, 4f))
        // Item clicks come back to onRecyclerViewItemClick on this widget.
        mStandardAdapter.setItemListener(this)
        recyclerView.setExAdapter(mStandardAdapter)
    }


    /**
     * The item the widget last marked as selected; kept so the next click can clear its flag
     * without scanning the list.
     */
    private var mPlatformSelectPrice: PlatformPrice? = null

    /**
     * Assigned in onViewReady; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStandardAdapter: ShopFilterAdapter
    private lateinit var sortView: View
    private lateinit var recyclerView: ExRecyclerView
    private lateinit var vShadow: View
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun resetPlatform(list: List<PlatformPrice>) {
        if (PatchProxy.proxy(arrayOf<Any?>(list), this, com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget.changeQuickRedirect, false, 7600, arrayOf(MutableList::class.java), Void.TYPE).isSupported) {
            return
        }
        // Only the first element is checked: if it is flagged selected it becomes the remembered
        // selection, otherwise the previous one is kept. first() throws NoSuchElementException on
        // an empty list, so callers must pass at least one item.
        val currentSelect = list.first()
        if (currentSelect.localSelected) {
            mPlatformSelectPrice = currentSelect
        }
        mStandardAdapter.setItemsAndSize(list)
    }


    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, recyclerVH: RecyclerView.ViewHolder?, viewType: Int, itemView: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(adapter, recyclerVH, Integer.valueOf(viewType), itemView, Integer.valueOf(dataPosition), Integer.valueOf(sectionPosition), Integer.valueOf(sectionChildPosition), extraData, msgObj), this, com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget.changeQuickRedirect, false, 7601, arrayOf(RecyclerView.Adapter::class.java, RecyclerView.ViewHolder::class.java, Integer.TYPE, View::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Intent::class.java, Any::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null item skips the selection change and the callback, but the scroll below is still
        // scheduled.
        val platformPrice = mStandardAdapter.getItem(dataPosition) as PlatformPrice?
        if (platformPrice != null) {
            // The old flag is cleared before the new one is set, so one tracked item stays
            // selected: tapping A then B leaves A false and B true, and tapping B again just sets
            // it true once more.
            mPlatformSelectPrice?.localSelected = false
            platformPrice.localSelected = true
            mPlatformSelectPrice = platformPrice
            mStandardAdapter.notifyDataSetChanged()
            listener.onFilterTagClick(platformPrice)
        }
        // The scroll is only scheduled while ContextUtils.isAlive reports the activity alive. It
        // runs 200 ms later on the view's queue, after notifyDataSetChanged has been called.
        if (ContextUtils.isAlive(getActivity())) {
            recyclerView?.postDelayed(object : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget.changeQuickRedirect, false, 7609, arrayOf(), Void.TYPE).isSupported) {
                        return
                    }
                    val layoutManager = recyclerView?.getLayoutManager()
                    // Scrolls to the position one past the data index, so tapping data item 2
                    // scrolls to position 3, and data item 0 maps to position 1, the one resetSort
                    // uses.
                    layoutManager?.scrollToPosition(dataPosition + 1)
                }
            }, 200)
        }
    }

    /**
     * onFilterTagClick receives the newly selected item after the list refresh is requested;
     * onPriceSortClick receives the sort view's new selected state.
     */
    interface OnFilterClick {
        fun onFilterTagClick(platformPrice: PlatformPrice)
        fun onPriceSortClick(isSelected: Boolean)
    }

    /**
     * Clears the sort toggle without calling onPriceSortClick and scrolls the row back to position
     * 1, which is data item 0 under the dataPosition + 1 mapping.
     */
    fun resetSort() {
        if (PatchProxy.proxy(arrayOf(), this, com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget.changeQuickRedirect, false, 7602, arrayOf(), Void.TYPE).isSupported) {
            return
        }
        sortView.isSelected = false;
        val layoutManager = recyclerView?.getLayoutManager()
        layoutManager?.scrollToPosition(1)
    }

    /**
     * The value goes straight to View.setAlpha, which expects 0 for fully transparent up to 1 for
     * opaque.
     */
    fun setShadowAlpha(float: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(float), this, com.lanrito.bantang.detail.product.list.widget.ShopFilterWidget.changeQuickRedirect, false, 7603, arrayOf(java.lang.Float.TYPE), Void.TYPE).isSupported) {
            return
        }
        vShadow.alpha = float;
    }

}
