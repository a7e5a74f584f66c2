/*
 * Every search list item reports one integer view type taken from the companion constants, and
 * adapters pick holder classes from that value.
 */
package com.lanrito.bantang.search.model

/**
 * 搜索页各列表条目的公共Model：每个条目给出自己的列表视图类型
 */
interface BaseSearchModel {

    fun getViewType(): Int

    /**
     * Values 1 to 17 must stay distinct. SearchContentAdapter's when takes the first matching
     * branch, so a duplicate would send two kinds of item to one holder and make the bind cast
     * fail. A type missing from an adapter's when gets its empty holder.
     */
    companion object {
        const val VIEW_TYPE_STATUS = 1
        const val VIEW_TYPE_BRAND = 2
        const val VIEW_TYPE_BRAND_INDEX = 3
        const val VIEW_TYPE_CATEGORY_PARENT = 4
        const val VIEW_TYPE_CATEGORY_CHILD = 5
        const val VIEW_TYPE_INGREDIENT_FILTER_HEAD = 6
        /**
         * Types 7 and 8 have no accessor function and are read directly as constants.
         */
        const val VIEW_TYPE_INGREDIENT_FILTER_ITEM = 7
        const val VIEW_TYPE_FILTER_PRICE_RANGE = 8
        const val VIEW_TYPE_FILTER_CATE = 9
        const val VIEW_TYPE_SUGGEST = 10
        const val VIEW_TYPE_TOP_BANNER = 11
        const val VIEW_TYPE_HISTORY_LIST = 12
        const val VIEW_TYPE_HISTORY_HEAD_TITLE = 13
        const val VIEW_TYPE_NORMAL_HEAD_TITLE = 14
        const val VIEW_TYPE_RECOMMEND = 15
        const val VIEW_TYPE_PRICE_LIST_ITEM = 16
        const val VIEW_TYPE_INGREDIENT_LIST_ITEM = 17

        fun getStatusViewType(): Int = VIEW_TYPE_STATUS
        fun getBrandViewType(): Int = VIEW_TYPE_BRAND
        fun brandItemViewType(): Int = VIEW_TYPE_BRAND
        fun brandItemIndexViewType(): Int = VIEW_TYPE_BRAND_INDEX
        fun getCategoryParentViewType(): Int = VIEW_TYPE_CATEGORY_PARENT
        fun getCategoryChildViewType(): Int = VIEW_TYPE_CATEGORY_CHILD
        fun ingredientFilterHeadViewType(): Int = VIEW_TYPE_INGREDIENT_FILTER_HEAD
        fun suggestListViewType(): Int = VIEW_TYPE_SUGGEST
        fun topBannerViewType(): Int = VIEW_TYPE_TOP_BANNER
        fun viewTypeHistoryList(): Int = VIEW_TYPE_HISTORY_LIST
        fun viewTypeHistoryHeadTitle(): Int = VIEW_TYPE_HISTORY_HEAD_TITLE
        fun viewTypeNormalHeadTitle(): Int = VIEW_TYPE_NORMAL_HEAD_TITLE
        fun viewTypeRecommend(): Int = VIEW_TYPE_RECOMMEND

        /** 标签行默认不显示标题 */
        fun defaultShowTitle(): Boolean = false
    }
}
