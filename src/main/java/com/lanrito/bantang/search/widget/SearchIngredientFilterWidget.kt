/*
 * Lists ingredient filters in one adapter that mixes group rows with selectable items, laid out in
 * a three-column grid where only items take a single column. Selection lives in each item's
 * selected flag: taps toggle it and reset clears it. Confirm hides the panel, splits the checked
 * items by isRisk into effect ids and safety ids, and passes both lists to the listener. Taps
 * outside are only forwarded, and hasSelected tells a caller whether any item is checked.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchOptionalWidgetItemAdapter
import com.lanrito.bantang.search.decoration.SearchIngredientFilterItemDecoration
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterItemModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterModel

/**
 * 查成分tab的成分筛选弹层：“含有以下功效成分”“不含以下安全风险成分”两组，三列可多选；重置、确定
 */
class SearchIngredientFilterWidget(activity: Activity) : AbstractSearchFilterLayoutWidget(activity), OnRecyclerViewItemClickListener {

    interface OnIngredientFilterActionListener {
        fun onIngredientFilterConfirm(effectIds: List<Int>, safetyIds: List<Int>)
        fun onClickTransparentArea()
    }

    var actionListener: OnIngredientFilterActionListener? = null
    private lateinit var mAdapter: SearchOptionalWidgetItemAdapter<BaseSearchModel>

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return LayoutInflater.from(activity).inflate(R.layout.bantang_search_ingredient_filter_widget_layout, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        val recycler: ExRecyclerView = contentView.findViewById(R.id.recycler)
        mAdapter = SearchOptionalWidgetItemAdapter(null)
        mAdapter.setItemListener(this)
        val layoutManager = GridLayoutManager(activity, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items take 1 of 3 spans and anything else takes a full row. For example, a group row
            // followed by four items lays out as the group row, then three items, then one item on
            // a new row.
            override fun getSpanSize(position: Int): Int =
                    if (mAdapter.getItem(position) is SearchIngredientFilterItemModel) 1 else 3
        }
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(SearchIngredientFilterItemDecoration())
        recycler.setExAdapter(mAdapter)
        contentView.findViewById<View>(R.id.reset).setOnClickListener {
            // items() skips group rows, so only filter items are cleared.
            items().forEach { it.selected = false }
            mAdapter.notifyDataSetChanged()
        }
        contentView.findViewById<View>(R.id.confirm).setOnClickListener {
            hide()
            val selected = items().filter { it.selected }
            // Non-risk ids go first and risk ids second. Checked items with ids 5 (no risk) and 9
            // (risk) give effectIds [5] and safetyIds [9]; with nothing checked, both lists are
            // empty.
            actionListener?.onIngredientFilterConfirm(selected.filter { !it.isRisk() }.map { it.id }, selected.filter { it.isRisk() }.map { it.id })
        }
        contentView.findViewById<View>(R.id.transparent_area).setOnClickListener {
            actionListener?.onClickTransparentArea()
        }
    }

    /**
     * Filters out group rows on every call, so it always follows the adapter's current list.
     */
    private fun items(): List<SearchIngredientFilterItemModel> = mAdapter.items.filterIsInstance<SearchIngredientFilterItemModel>()

    fun invalidateIngredientFilterList(model: SearchIngredientFilterModel) {
        mAdapter.setItems(model.ingredientFilterModelList)
        mAdapter.notifyDataSetChanged()
    }

    fun hasSelected(): Boolean = items().any { it.selected }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        // The as? cast makes taps on group rows, or on positions without a model, do nothing.
        val model = mAdapter.getItem(dataPosition) as? SearchIngredientFilterItemModel ?: return
        model.selected = !model.selected
        mAdapter.notifyItemChanged(dataPosition)
    }
}
