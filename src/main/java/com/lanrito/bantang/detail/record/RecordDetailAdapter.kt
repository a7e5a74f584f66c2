/*
 * Maps each data item to a row type by its class, creates the matching view holder and binds the
 * item by casting it back to that class. getDataItemViewType picks a type code from the item's
 * class, onCreateDataViewHolder turns that code into a holder, and onBindDataViewHolder picks the
 * cast from the holder's class. All three chains must stay in step. The listener given at
 * construction is shared by the ingredient and title holders. Items of any other class get an
 * empty holder that is never bound.
 */
package com.lanrito.bantang.detail.record

import android.view.ViewGroup

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.lanrito.bantang.baselib.bean.BaseInitOper
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.bean.CommonTitle
import com.lanrito.bantang.baselib.vh.TitleViewHolder
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.vh.IngredientViewHolder
import com.lanrito.bantang.detail.common.vh.OperViewHolder
import com.lanrito.bantang.detail.record.bean.RecordationBean
import com.lanrito.bantang.detail.record.vh.RecordProductViewHolder
import com.lanrito.bantang.detail.record.vh.RecordViewHolder
import com.lanrito.bantang.detail.standard.bean.GroupCoupon
import com.lanrito.bantang.detail.standard.vh.FilterViewHolder
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.utils.density.DensityUtils

/**
 * The listener is stored once and handed to every IngredientViewHolder and TitleViewHolder this
 * adapter creates.
 */
class RecordDetailAdapter constructor(private val listner: RecordDetailAdapterListener) : ExRecyclerMultiAdapter<Any>() {

    /**
     * Checks run in order and the first match wins, so an item matching more than one class gets
     * the earlier code.
     */
    override fun getDataItemViewType(position: Int): Int {
        // For example, a GroupCoupon at position 3 gets ITEM_TYPE_FILTER (4), which
        // onCreateDataViewHolder turns into a FilterViewHolder.
        return if (this.getDataItem(position) is IngredientInfoBean) {
            ITEM_TYPE_INGREDIENT
        } else if (this.getDataItem(position) is BaseInitOper) {
            ITEM_TYPE_OPER
        } else if (this.getDataItem(position) is GroupCoupon) {
            ITEM_TYPE_FILTER
        } else if (this.getDataItem(position) is BaseProductBean) {
            ITEM_TYPE_PRODUCT
        } else if (this.getDataItem(position) is RecordationBean) {
            ITEM_TYPE_RECORD
        } else if (this.getDataItem(position) is CommonTitle) {
            ITEM_TYPE_TITLE
        } else {
            // Any item that matches none of the classes, including null, lands here because an
            // is-check on null is false.
            ITEM_TYPE_EMPTY
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        // Each code maps to exactly one holder class, and an unknown code falls to the empty
        // holder, so a new row type needs a branch here, in getDataItemViewType and in
        // onBindDataViewHolder.
        return when (viewType) {
            ITEM_TYPE_INGREDIENT -> return IngredientViewHolder(parent, listner)
            // item width is the screen width minus 30dp of horizontal margins
            ITEM_TYPE_OPER -> return OperViewHolder(parent, DimenValues.screenWidth - DensityUtils.dp2px(parent.context, 30F))
            ITEM_TYPE_FILTER -> return FilterViewHolder(parent, object : FilterViewHolder.OnFilterClick {

                override fun onFilterTagClick(group: String?) {

                }
            })
            ITEM_TYPE_PRODUCT -> return RecordProductViewHolder(parent)
            ITEM_TYPE_RECORD -> return RecordViewHolder(parent)
            ITEM_TYPE_TITLE -> return TitleViewHolder(parent, false, listner)
            else -> return ExRecyclerEmptyViewHolder(parent)
        }
    }

    /**
     * Dispatch is by holder class, not by view type. Each cast is sound only because the holder
     * was built from the same class test in getDataItemViewType, so reordering or changing those
     * tests can make a cast throw.
     */
    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, position: Int) {
        if (holder is IngredientViewHolder) {
            holder.invalidateConvertView(this.getDataItem(position) as IngredientInfoBean)
        } else if (holder is OperViewHolder) {
            holder.invalidateConvertView(this.getDataItem(position) as BaseInitOper)
        } else if (holder is FilterViewHolder) {
            holder.invalidateConvertView(this.getDataItem(position) as GroupCoupon)
        } else if (holder is RecordProductViewHolder) {
            holder.invalidateConvertView(this.getDataItem(position) as BaseProductBean)
        } else if (holder is RecordViewHolder) {
            holder.invalidateConvertView(this.getDataItem(position) as RecordationBean)
        } else if (holder is TitleViewHolder) {
            holder.invalidateConvertView(this.getDataItem(position) as CommonTitle)
        }
    }

    /**
     * The view types returned by getDataItemViewType and handled in onCreateDataViewHolder.
     */
    companion object {
        const val ITEM_TYPE_EMPTY = 1
        const val ITEM_TYPE_INGREDIENT = 2
        const val ITEM_TYPE_OPER = 3
        const val ITEM_TYPE_FILTER = 4
        const val ITEM_TYPE_PRODUCT = 5
        const val ITEM_TYPE_RECORD = 6
        const val ITEM_TYPE_TITLE = 7
    }
}
