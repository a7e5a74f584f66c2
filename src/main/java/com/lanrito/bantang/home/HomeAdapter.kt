/*
 * Feeds the home list's mixed items into one recycler adapter: each item's class picks an integer
 * view type, that type picks a holder, and binding casts the item back to that holder's data
 * class. Holders for the tab, brand slide and operation slides are kept in fields as they are
 * created, so the host can flag a tab reset or trigger exposure reporting on them later. The
 * single listener passed in is cast to each holder's own callback interface, so it must implement
 * all three or creation throws ClassCastException.
 */
package com.lanrito.bantang.home

import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.lanrito.bantang.baselib.vh.RelationsViewHolder
import com.lanrito.bantang.home.bean.HomeOperData
import com.lanrito.bantang.home.bean.HomeOperationCateResult
import com.lanrito.bantang.home.bean.HomeRecTitleData
import com.lanrito.bantang.home.bean.HomeSearchTitleData
import com.lanrito.bantang.home.bean.HomeStandardBean
import com.lanrito.bantang.home.viewholder.HomeRecTitleViewHolder
import com.lanrito.bantang.home.viewholder.HomeSearchTitleViewHolder
import com.lanrito.bantang.home.viewholder.brand.SlideBrandViewHolder
import com.lanrito.bantang.home.viewholder.brand.bean.BrandOperData
import com.lanrito.bantang.home.viewholder.slide.HomeSlideOperViewHolder
import com.lanrito.bantang.home.viewholder.tab.HomeTabViewHolder

class HomeAdapter(private val homeAdapterListener: HomeAdapterListener) : ExRecyclerMultiAdapter<Any>() {

    /**
     * Holds only the most recently created tab holder; a later creation replaces it.
     */
    private var tabViewHolder: HomeTabViewHolder? = null
    private var mSlideBrandViewHolder: SlideBrandViewHolder? = null
    /**
     * Each operation-slide holder created is appended here so exposure reporting can reach every
     * one of them.
     */
    private var mSlideViewHolderList = ArrayList<HomeSlideOperViewHolder>()

    override fun getDataItemViewType(dataPosition: Int): Int {
        // Type numbers are not in class order: for example a HomeStandardBean gives 4 and a
        // HomeRecTitleData gives 3; any unlisted class gives 0, which creates an empty holder.
        return when (getDataItem(dataPosition)) {
            is HomeOperData -> 1
            is HomeOperationCateResult -> 2
            is HomeStandardBean -> 4
            is HomeRecTitleData -> 3
            is HomeSearchTitleData -> 5
            is BrandOperData -> 6
            else -> 0
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        return when (viewType) {
            5 -> HomeSearchTitleViewHolder(parent)

            4 -> RelationsViewHolder(parent)

            2 -> {
                // The stored reference is what tabViewHolderRefresh later flags.
                tabViewHolder = HomeTabViewHolder(parent, homeAdapterListener as HomeTabViewHolder.TabItemListener)
                tabViewHolder!!
            }

            1 -> {
                val slideOperViewHolder = HomeSlideOperViewHolder(parent,
                        homeAdapterListener as HomeSlideOperViewHolder.OnSlideListener)
                mSlideViewHolderList.add(slideOperViewHolder)
                slideOperViewHolder
            }

            6 -> {
                mSlideBrandViewHolder = SlideBrandViewHolder(parent,
                        homeAdapterListener as SlideBrandViewHolder.OnBrandSlideListener)
                mSlideBrandViewHolder!!
            }
            3 -> HomeRecTitleViewHolder(parent)

            else -> ExRecyclerEmptyViewHolder(parent)
        }
    }

    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        if (holder is HomeSlideOperViewHolder) {
            // A missing or mismatched item binds a freshly constructed default instead of failing.
            holder.invalidateConvertView(getDataItem(dataPosition) as? HomeOperData ?: HomeOperData())
        } else if (holder is HomeTabViewHolder) {
            holder.bindData(getDataItem(dataPosition) as? HomeOperationCateResult
                    ?: HomeOperationCateResult())
        } else if (holder is RelationsViewHolder) {
            // A null item falls back to a new HomeStandardBean before the cast.
            holder.invalidateConvertView((getDataItem(dataPosition)
                    ?: HomeStandardBean()) as HomeStandardBean)
        } else if (holder is HomeRecTitleViewHolder) {
            holder.invalidateConvertView((getDataItem(dataPosition)
                    ?: HomeRecTitleData()) as HomeRecTitleData)
        } else if (holder is SlideBrandViewHolder) {
            holder.invalidateConvertView(getDataItem(dataPosition) as BrandOperData)
        }
    }

    /**
     * Only sets a flag on the retained tab holder; does nothing if no tab holder has been created
     * yet.
     */
    fun tabViewHolderRefresh() {
        tabViewHolder?.let {
            it.pendingReset = true
        }

    }

    /**
     * 曝光上报时机
     */
    fun performSlideRecyclerViewStatShow() {
        for (slideOperViewHolder in mSlideViewHolderList) {
            slideOperViewHolder.performRecyclerViewStatShow()
        }
        // The brand slide is reported after all operation slides.
        mSlideBrandViewHolder?.let {
            it.performRecyclerViewStatShow()
        }
    }
}
