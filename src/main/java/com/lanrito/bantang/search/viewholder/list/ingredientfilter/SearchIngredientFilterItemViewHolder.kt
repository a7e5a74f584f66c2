/*
 * Renders one ingredient filter option as a fixed-size cell, sized so that three cells fit across
 * the screen's short side. Each holder computes its sizes in its field initializers and applies
 * them once to the item view's layout params. Binding then sets the title and mirrors the model's
 * selected flag on the title view.
 */
package com.lanrito.bantang.search.viewholder.list.ingredientfilter

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.device.DisplayUtil
import com.ex.sdk.android.resource.DimensUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.SearchApplicationDelegate
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterItemModel

/**
 * 成分筛选列表卡片
 **/
class SearchIngredientFilterItemViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<SearchIngredientFilterItemModel>(parent, R.layout.bantang_search_list_ingredient_filter_item_layout) {

    private lateinit var itemTitle: ExTextView

    val itemSideWidth: Int = DimensUtil.dip2px(SearchApplicationDelegate.getApplication(), 19.0f)
    val itemBetweenWidth: Int = DimensUtil.dip2px(SearchApplicationDelegate.getApplication(), 10.0f)
    // 三列卡片平分去掉两侧与间隔后的屏幕宽度
    val itemWidth: Int = (DisplayUtil.getScreenShortSide(SearchApplicationDelegate.getApplication()) - itemSideWidth * 2 - itemBetweenWidth * 2) / 3
    /**
     * The height keeps a 2.88 to 1 width-to-height ratio. At density 3, 19dp is 57px and 10dp is
     * 30px. On a short side of 1080px the width is (1080 - 114 - 60) / 3 = 302, and the height is
     * 302 / 2.88 = 104.86, truncated to 104.
     */
    val itemHeight = (itemWidth / 2.88f).toInt()

    override fun onInitConvertView(view: View) {
        val screenWidth = DisplayUtil.getScreenShortSide(SearchApplicationDelegate.getApplication())

        itemTitle = view.findViewById(R.id.item_title)

        val layoutParams = view.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemHeight

        // The holder itself is the click listener, so taps on any part of the cell reach it.
        view.setOnClickListener(this)
    }

    override fun invalidateConvertView(model: SearchIngredientFilterItemModel) {
        itemTitle.text = model.title
        // Setting the selected state lets state-based drawables and text colours in the layout
        // reflect the model's selected flag.
        itemTitle.isSelected = model.selected
    }
}
