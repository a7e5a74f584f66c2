/*
 * A multi-type RecyclerView adapter for a search filter panel that turns BaseSearchModel items
 * into category, ingredient-filter, price-range and tag rows. Each item reports its own view type,
 * which picks the holder class. Binding then casts the item to the model that holder expects. The
 * adapter keeps one PriceRange that is shared by price-range holders, getPriceRange and reset. The
 * reset and refresh methods change the models in place and then call notify, so they must run on
 * the thread that owns the RecyclerView.
 */
package com.lanrito.bantang.search.adapter

import android.view.ViewGroup
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerMultiAdapter
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerEmptyViewHolder
import com.ex.sdk.util.collection.ListUtil
import com.lanrito.bantang.search.bean.filter.PriceRange
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryChildModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryParentModel
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterHeadModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterItemModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterPriceRangeModel
import com.lanrito.bantang.search.viewholder.list.category.SearchCategoryChildViewHolder
import com.lanrito.bantang.search.viewholder.list.category.SearchCategoryParentViewHolder
import com.lanrito.bantang.search.viewholder.list.filter.SearchFilterCateHolder
import com.lanrito.bantang.search.viewholder.list.filter.SearchFilterPriceRangeHolder
import com.lanrito.bantang.search.viewholder.list.ingredientfilter.SearchIngredientFilterHeadViewHolder
import com.lanrito.bantang.search.viewholder.list.ingredientfilter.SearchIngredientFilterItemViewHolder

/**
 * The priceRange reference passed in here is handed to every SearchFilterPriceRangeHolder this
 * adapter creates, and reset and getPriceRange act on that same object.
 */
class SearchOptionalWidgetItemAdapter<T : BaseSearchModel>(private var priceRange: PriceRange?) : ExRecyclerMultiAdapter<T>() {

    /**
     * The view type comes from the model itself. An item that is null or not a BaseSearchModel
     * falls back to 0.
     */
    override fun getDataItemViewType(dataPosition: Int): Int {
        var viewType = 0
        val obj = getDataItem(dataPosition)
        val item = if (obj is BaseSearchModel) {
            obj
        } else {
            null
        }
        if (item != null) {
            viewType = item.getViewType()
        }
        return viewType
    }

    /**
     * Each VIEW_TYPE constant maps to one holder class, and any other value gets an
     * ExRecyclerEmptyViewHolder, so an unknown model type shows an empty row instead of throwing.
     */
    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): ExRecyclerBaseViewHolder<*> {
        val holder = if (viewType == BaseSearchModel.VIEW_TYPE_CATEGORY_PARENT) {
            SearchCategoryParentViewHolder(parent)
        } else if (viewType == BaseSearchModel.VIEW_TYPE_CATEGORY_CHILD) {
            SearchCategoryChildViewHolder(parent)
        } else if (viewType == BaseSearchModel.VIEW_TYPE_INGREDIENT_FILTER_HEAD) {
            SearchIngredientFilterHeadViewHolder(parent)
        } else if (viewType == BaseSearchModel.VIEW_TYPE_INGREDIENT_FILTER_ITEM) {
            SearchIngredientFilterItemViewHolder(parent)
        } else if (viewType == BaseSearchModel.VIEW_TYPE_FILTER_PRICE_RANGE) {
            SearchFilterPriceRangeHolder(parent, priceRange)
        } else if (viewType == BaseSearchModel.VIEW_TYPE_FILTER_CATE) {
            // Both sizes are given in dp and converted to pixels for this screen's density, so on
            // a 2.0-density screen 82 and 32 become about 164 and 64.
            SearchFilterCateHolder(parent, DimensUtil.dip2px(parent.context, 82f), DimensUtil.dip2px(parent.context, 32f))
        } else {
            ExRecyclerEmptyViewHolder(parent)
        }
        return holder
    }

    /**
     * Dispatch compares the exact runtime class of the holder, so a subclass of one of these
     * holders matches no branch and is not bound.
     */
    override fun onBindDataViewHolder(holder: ExRecyclerBaseViewHolder<*>, dataPosition: Int) {
        var model: BaseSearchModel?
        var item: SearchCategoryParentModel<SearchCategoryChildModel>?
        when (holder::class) {
            SearchCategoryParentViewHolder::class -> {
                model = getDataItem(dataPosition) as? BaseSearchModel
                // Generic arguments are erased at runtime, so this cast only checks that the item
                // is a SearchCategoryParentModel, not what type its children are.
                item = model as? SearchCategoryParentModel<SearchCategoryChildModel>
                // If the item at this position has another type, an empty default model is bound,
                // so the holder never receives null. The branches below follow the same pattern.
                if (item == null) {
                    item = SearchCategoryParentModel<SearchCategoryChildModel>()
                }
                (holder as SearchCategoryParentViewHolder).invalidateConvertView(item)
            }
            SearchCategoryChildViewHolder::class -> {
                model = getDataItem(dataPosition) as? BaseSearchModel
                var childModel = model as? SearchCategoryChildModel
                if (childModel == null) {
                    childModel = SearchCategoryChildModel()
                }
                (holder as SearchCategoryChildViewHolder).invalidateConvertView(childModel)
            }
            SearchIngredientFilterHeadViewHolder::class -> {
                model = getDataItem(dataPosition) as? BaseSearchModel
                var headModel = model as? SearchIngredientFilterHeadModel
                if (headModel == null) {
                    headModel = SearchIngredientFilterHeadModel()
                }
                (holder as SearchIngredientFilterHeadViewHolder).invalidateConvertView(headModel)
            }
            SearchIngredientFilterItemViewHolder::class -> {
                model = getDataItem(dataPosition) as? BaseSearchModel
                var filterItemModel = model as? SearchIngredientFilterItemModel
                if (filterItemModel == null) {
                    filterItemModel = SearchIngredientFilterItemModel()
                }
                (holder as SearchIngredientFilterItemViewHolder).invalidateConvertView(filterItemModel)
            }
            SearchFilterPriceRangeHolder::class -> {
                model = getDataItem(dataPosition) as? BaseSearchModel
                var priceRangeModel = model as? SearchIngredientFilterPriceRangeModel
                if (priceRangeModel == null) {
                    priceRangeModel = SearchIngredientFilterPriceRangeModel()
                }
                (holder as SearchFilterPriceRangeHolder).invalidateConvertView(priceRangeModel)
            }
            SearchFilterCateHolder::class -> {
                model = getDataItem(dataPosition) as? BaseSearchModel
                var tagsModel = model as? SearchPriceListTagsItemModel
                if (tagsModel == null) {
                    tagsModel = SearchPriceListTagsItemModel()
                }
                (holder as SearchFilterCateHolder).invalidateConvertView(tagsModel)
            }
        }
    }

    /**
     * Only a SearchFilterCateHolder with a non-empty payload skips the full rebind. Every other
     * case goes through onBindDataViewHolder via super.
     */
    override fun onBindViewHolder(holder: ExRecyclerBaseViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        if (holder !is SearchFilterCateHolder || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // A list payload carries the title and the selection state of the last view
            if (payloads[0] is List<*>) {
                // The list payload is read as element 0 for the title and element 1 for an
                // optional Boolean. Only the first payload is used and any later ones are ignored.
                holder.setTitle(ListUtil.getItem(payloads[0] as List<*>, 0).toString())
                holder.selectLastView(ListUtil.getItem(payloads[0] as List<*>, 1) as? Boolean)
            } else {
                // Any payload that is not a list, such as the String title sent by
                // refreshCateList, updates only the title text.
                holder.setTitle(payloads[0].toString())
            }
        }
    }

    /**
     * Returns null when the adapter was built without a PriceRange. Otherwise it returns whatever
     * checkData gives for the shared range.
     */
    fun getPriceRange(): PriceRange? {
        return priceRange?.checkData()
    }

    /**
     * Clears filter state in the models themselves: price-range items reset the shared PriceRange,
     * and tag items lose their title and every brand and category selection. A full
     * notifyDataSetChanged follows so every visible row rebinds from the cleared models.
     */
    fun reset() {
        for (item in items) {
            when (item) {
                is SearchIngredientFilterPriceRangeModel -> {
                    priceRange?.reset()
                }
                is SearchPriceListTagsItemModel -> {
                    item.title = ""
                    item.brandList?.forEach {
                        it.isSelect = false
                    }
                    item.cateList?.forEach {
                        it.isSelect = false
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * For each tag item with a non-empty brand list, the title is rebuilt, a flag is passed saying
     * whether any selected brand appears in the list (by equals, through intersect), and the
     * selection marks are synced. For example, with brands [A, B, Last] and selection [B], A
     * becomes false, B becomes true and Last keeps its old state.
     */
    fun refreshBrandList(selectBrandList: List<BrandItemBean>) {
        items.forEachIndexed { pos, item ->
            if (item is SearchPriceListTagsItemModel) {
                item.brandList?.let { brandList ->
                    if (brandList.isNotEmpty()) {
                        item.transTitleToBrandList(selectBrandList, selectBrandList.intersect(brandList).isNotEmpty())
                        // The last brand entry keeps its own selection state
                        brandList.forEachIndexed { index, bean ->
                            if (index != brandList.size - 1) {
                                bean.isSelect = selectBrandList.contains(bean)
                            }
                        }
                        // This has no payload, so the row gets a full rebind that also shows the
                        // new brand selection states.
                        notifyItemChanged(pos)
                    }
                }
            }
        }
    }

    /**
     * Unlike refreshBrandList, every category entry, including the last one, is set from the
     * selection.
     */
    fun refreshCateList(selectCateList: List<CategoryItemBean>) {
        for ((pos, item) in items.withIndex()) {
            if (item is SearchPriceListTagsItemModel) {
                item.cateList?.let { cateList ->
                    if (cateList.isNotEmpty()) {
                        item.transTitleToCateList(selectCateList)
                        cateList.forEach { bean ->
                            bean.isSelect = selectCateList.contains(bean)
                        }

                        // The new title goes out as a payload, so onBindViewHolder only calls
                        // setTitle for this row and does not run a full rebind.
                        notifyItemChanged(pos, item.title)
                    }
                }
            }
        }
    }

}
