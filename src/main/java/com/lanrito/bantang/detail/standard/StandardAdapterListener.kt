package com.lanrito.bantang.detail.standard

import com.lanrito.bantang.baselib.vh.TitleViewHolder
import com.lanrito.bantang.detail.common.vh.IngredientViewHolder
import com.lanrito.bantang.detail.product.list.vh.ProductListShopViewHolder
import com.lanrito.bantang.detail.standard.vh.BrandViewHolder
import com.lanrito.bantang.detail.standard.vh.FilterViewHolder
import com.lanrito.bantang.detail.standard.vh.SimilarViewHolder

/**
 * 详情列表的点击回调接口
 */
interface StandardAdapterListener : TitleViewHolder.OnTitleMoreListener, IngredientViewHolder.OnIngredientViewClick,
    ProductListShopViewHolder.OnProductItemListener, BrandViewHolder.OnBrandClick, FilterViewHolder.OnFilterClick, SimilarViewHolder.OnSimilarRelationListner
