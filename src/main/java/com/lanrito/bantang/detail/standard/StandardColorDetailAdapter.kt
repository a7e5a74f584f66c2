/*
 * Shows a detail page as one RecyclerView list that mixes many kinds of bean objects.
 * getDataItemViewType turns the runtime class of each item into an int view type.
 * onCreateDataViewHolder turns that int into a holder, casting the single constructor listener to
 * the callback interface that holder needs. onBindDataViewHolder picks a branch by the holder's
 * class and casts the item at that position back to the matching bean, so all three methods must
 * agree on each pairing. The most recently created SimilarViewHolder is kept so
 * performSimilarStatShow can reach it from outside.
 */
package com.lanrito.bantang.detail.standard

import android.view.ViewGroup
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.utils.density.DensityUtils
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.lanrito.bantang.baselib.bean.BaseBrandBean
import com.lanrito.bantang.baselib.bean.BaseInitOper
import com.lanrito.bantang.baselib.bean.CommonTitle
import com.lanrito.bantang.baselib.bean.cm.Space
import com.lanrito.bantang.baselib.vh.RelationsViewHolder
import com.lanrito.bantang.baselib.vh.SpaceViewHolder
import com.lanrito.bantang.baselib.vh.TextViewHolder
import com.lanrito.bantang.baselib.vh.TitleViewHolder
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.bean.PageTips
import com.lanrito.bantang.detail.common.bean.ProductList
import com.lanrito.bantang.detail.common.vh.OperViewHolder
import com.lanrito.bantang.detail.product.list.vh.EmptyViewHolder
import com.lanrito.bantang.detail.product.list.vh.LoadingViewHolder
import com.lanrito.bantang.detail.product.list.vh.ProductListShopViewHolder
import com.lanrito.bantang.detail.standard.bean.Comment
import com.lanrito.bantang.detail.standard.bean.DetailStandardBean
import com.lanrito.bantang.detail.standard.bean.GroupCoupon
import com.lanrito.bantang.detail.standard.bean.Pictrue
import com.lanrito.bantang.detail.standard.bean.SimilarRelations
import com.lanrito.bantang.detail.standard.vh.BrandViewHolder
import com.lanrito.bantang.detail.standard.vh.CommentViewHolder
import com.lanrito.bantang.detail.standard.vh.FilterViewHolder
import com.lanrito.bantang.detail.standard.vh.PictrueViewHolder
import com.lanrito.bantang.detail.standard.vh.RecordIngredientViewHolder
import com.lanrito.bantang.detail.standard.vh.SimilarViewHolder

/**
 * The listener must implement every callback interface cast below, or creating that row's holder
 * throws ClassCastException.
 */
class StandardColorDetailAdapter(private val listener: StandardAdapterListener) : ExRecyclerMultiAdapter<Any>() {

    /**
     * Null until a type 11 holder is created; each new one replaces the reference, so only the
     * latest is kept.
     */
    var similarViewHolder: SimilarViewHolder? = null

    /**
     * These are companion vars, so they are shared by every adapter instance; 14 to 16 sit above
     * 13, the highest literal type below, so they don't collide with it.
     */
    companion object {
        var  ITEM_TYPE_PRODUCT = 14
        var  ITEM_TYPE_TIPS = 15
        var  ITEM_TYPE_LOADING =16

    }

    /**
     * 根据数据得到对应的子类型
     */
    override fun getDataItemViewType(position: Int): Int {
        val obj = getDataItem(position)
        // Type 1 is the fallback for any unmatched item; onCreateDataViewHolder has no branch for
        // 1, so such rows get an ExRecyclerEmptyViewHolder.
        var type = 1
        // Checks run top to bottom and the first match wins, which matters if one object is an
        // instance of more than one of these classes.
        if (obj is Comment) {
            type = 2
        } else if (obj is BaseInitOper) {
            type = 3
        } else if (obj is GroupCoupon) {
            type = 4
        } else if (obj is CommonTitle) {
            type = 6
        } else if (obj is Pictrue) {
            type = 8
        } else if (obj is DetailStandardBean) {
            type = 9//图文标准
        } else if (obj is SimilarRelations) {
            type = 11//同类体验
        } else if (obj is IngredientInfoBean) {
            type = 10//配方信息
        } else if (obj is BaseBrandBean) {
            type = 12//品牌推荐
        } else if (obj is Space) {
            type = 13
        }else if(obj is ProductList){
            type = ITEM_TYPE_PRODUCT
        }else if(obj is PageTips){
            // One bean class gives two view types: isLoading true gives 16 and a
            // LoadingViewHolder, false gives 15 and an EmptyViewHolder.
            val tipsModel = getDataItem(position) as PageTips
            type = if(tipsModel.isLoading) ITEM_TYPE_LOADING else ITEM_TYPE_TIPS
        }
        return type
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        // A val assigned exactly once in each branch, so every viewType gets a holder.
        val viewHolder: ExRecyclerBaseViewHolder<*>
        if (viewType == 2) {
            viewHolder = CommentViewHolder(parent)
        } else if (viewType == 3) {
            viewHolder = OperViewHolder(parent, DimenValues.screenWidth)
        } else if (viewType == 4) {
            viewHolder = FilterViewHolder(parent, listener as FilterViewHolder.OnFilterClick)
        } else if (viewType == ITEM_TYPE_PRODUCT) {
            viewHolder = ProductListShopViewHolder(parent, listener as ProductListShopViewHolder.OnProductItemListener)
        } else if (viewType == 6) {
            viewHolder = TitleViewHolder(parent, true, listener as TitleViewHolder.OnTitleMoreListener)
        } else if (viewType == 9) {
            viewHolder = RelationsViewHolder(parent)
        } else if (viewType == 10) {
            viewHolder = RecordIngredientViewHolder(parent)
        } else if (viewType == 8) {
            // Picture width is the screen width minus 30dp in pixels; for example, a 1080 px
            // screen at density 3 gives 1080 - 90 = 990.
            viewHolder = PictrueViewHolder(parent, DimenValues.screenWidth - DensityUtils.dp2px(parent.context,30f))
        }else if (viewType == ITEM_TYPE_TIPS){
            viewHolder = EmptyViewHolder(parent)
        }else if (viewType == ITEM_TYPE_LOADING){
            viewHolder = LoadingViewHolder(parent)
        }else if (viewType == 12) {
            viewHolder = BrandViewHolder(parent, listener as BrandViewHolder.OnBrandClick)
        } else if (viewType == 13) {
            viewHolder = SpaceViewHolder(parent)
        } else if (viewType == 11) {
            // Stored before returning so performSimilarStatShow can call this holder later.
            similarViewHolder = SimilarViewHolder(parent, listener as SimilarViewHolder.OnSimilarRelationListner)
            viewHolder = similarViewHolder!!
        } else {
            viewHolder = ExRecyclerEmptyViewHolder(parent)
        }
        return viewHolder
    }

    /**
     * Picks a branch by holder class rather than by view type; the item at position must be the
     * bean paired with that holder or the as-cast throws. A holder matching no branch, such as
     * ExRecyclerEmptyViewHolder, is left unbound.
     */
    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, position: Int) {
        if (holder is CommentViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as Comment)
        } else if (holder is OperViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as BaseInitOper)
        } else if (holder is FilterViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as GroupCoupon)
        } else if (holder is ProductListShopViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as ProductList)
        } else if (holder is TitleViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as CommonTitle)
        } else if (holder is TextViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as String)
        } else if (holder is PictrueViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as Pictrue)
        } else if (holder is RelationsViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as DetailStandardBean)
        } else if (holder is RecordIngredientViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as IngredientInfoBean)
        } else if (holder is SimilarViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as SimilarRelations)
        } else if (holder is BrandViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as BaseBrandBean)
        } else if (holder is SpaceViewHolder) {
            holder.invalidateConvertView(getDataItem(position) as Space)
        } else if(holder is EmptyViewHolder){
            holder.invalidateConvertView(getDataItem(position) as PageTips)
        }else if(holder is LoadingViewHolder){
            holder.invalidateConvertView(getDataItem(position) as PageTips)
        }
    }

    /**
     * Does nothing if no type 11 holder has been created yet; otherwise it acts only on the latest
     * one created.
     */
    fun performSimilarStatShow() {
        similarViewHolder?.performStatShow()
    }
}
