/*
 * Joins the title "more" callback and the ingredient click callback into one type, so the adapter
 * takes a single listener.
 */
package com.lanrito.bantang.detail.record

import com.lanrito.bantang.baselib.vh.TitleViewHolder
import com.lanrito.bantang.detail.common.vh.IngredientViewHolder

interface RecordDetailAdapterListener : TitleViewHolder.OnTitleMoreListener,
        IngredientViewHolder.OnIngredientViewClick
