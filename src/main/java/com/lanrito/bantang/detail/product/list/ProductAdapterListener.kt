/*
 * Lets adapter callers receive product item events from shop rows.
 */
package com.lanrito.bantang.detail.product.list

import com.lanrito.bantang.detail.product.list.vh.ProductListShopViewHolder

interface ProductAdapterListener : ProductListShopViewHolder.OnProductItemListener
