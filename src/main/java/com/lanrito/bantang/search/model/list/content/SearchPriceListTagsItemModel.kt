/*
 * Built from raw brand and category beans. tagsList stays null until
 * transRawDataToSearchRecTagsItemModelList converts them, and the title setters fill title from
 * the chosen beans.
 */
package com.lanrito.bantang.search.model.list.content

import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.model.BaseSearchModel

/**
 * 品牌或分类标签行：列表中为横向推荐标签，筛选抽屉中为可选项
 */
class SearchPriceListTagsItemModel(val brandList: MutableList<BrandItemBean>? = null,
                                   val cateList: MutableList<CategoryItemBean>? = null,
                                   val showTitle: Boolean = BaseSearchModel.defaultShowTitle()) : BaseSearchModel {
    /** 已选项的名字，显示在标题右侧 */
    var title: String = ""
    var localExpanded: Boolean = false
    var tagsList: List<SearchRecTagsItemModel>? = null
        private set

    /**
     * Brands come first, then categories, each numbered from 0 within its own list. For example, 2
     * brands and 3 categories give 5 tags with pos 0, 1, 0, 1, 2. A later call replaces the whole
     * list.
     */
    fun transRawDataToSearchRecTagsItemModelList() {
        val tags = ArrayList<SearchRecTagsItemModel>()
        brandList?.forEachIndexed { index, bean -> tags.add(bean.toSearchRecTagItemModel(index)) }
        cateList?.forEachIndexed { index, bean -> tags.add(bean.toSearchRecTagItemModel(index)) }
        tagsList = tags
    }

    /**
     * Returns null before conversion or when index is out of range.
     */
    fun getTagItem(index: Int): SearchRecTagsItemModel? = tagsList?.getOrNull(index)

    /** 标题为已选品牌名；所选品牌都不在本行时（来自全部品牌页）也列出 */
    fun transTitleToBrandList(selectBrandList: List<BrandItemBean>, anySelected: Boolean) {
        // Names are joined with commas, and a null name becomes empty: [A, null, B] gives "A,,B".
        // An empty list gives "" whatever anySelected is.
        title = if (anySelected || selectBrandList.isNotEmpty()) selectBrandList.joinToString(",") { it.brandName ?: "" } else ""
    }

    fun transTitleToCateList(selectCateList: List<CategoryItemBean>) {
        title = selectCateList.joinToString(",") { it.cateName ?: "" }
    }

    override fun getViewType(): Int = BaseSearchModel.VIEW_TYPE_FILTER_CATE
}
