/*
 * Shows a two-column category picker: choosing a parent category fills the child column, and
 * choosing a child reports it and closes the panel. Category data comes in through
 * invalidateCategoryList. Both lists send clicks to the same onRecyclerViewItemClick, which tells
 * parent rows from child rows by the type of their view holder. The selected parent and child are
 * kept as references here, and each model's selected flag is set as well. Those references survive
 * data refreshes until clearSelected runs. On hide, the view model is told whether a real child
 * category is selected.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchOptionalWidgetItemAdapter
import com.lanrito.bantang.search.model.list.category.SearchCategoryChildModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryParentModel
import com.lanrito.bantang.search.viewholder.list.category.SearchCategoryChildViewHolder
import com.lanrito.bantang.search.viewholder.list.category.SearchCategoryParentViewHolder
import com.lanrito.bantang.search.viewmodel.list.SearchOptionalViewModel

/**
 * 一级二级 分类布局
 *
 */
class SearchCategoryWidget(
        private val mActivity: Activity,
        private val mSearchOptionalViewModel: SearchOptionalViewModel
) : AbstractSearchFilterLayoutWidget(mActivity), OnRecyclerViewItemClickListener {
    // 父分类列表
    private lateinit var mParentRecycler: ExRecyclerView
    // 子分类列表
    private lateinit var mChildRecycler: ExRecyclerView

    // 父分类适配器
    private lateinit var mParentAdapter: SearchOptionalWidgetItemAdapter<SearchCategoryParentModel<SearchCategoryChildModel>>

    // 子分类适配器
    private lateinit var mChildAdapter: SearchOptionalWidgetItemAdapter<SearchCategoryChildModel>

    // 当前选中父分类
    private var mSelectedParentCategory: SearchCategoryParentModel<SearchCategoryChildModel>? = null

    // 当前选中子分类
    private var mSelectedChildCategory: SearchCategoryChildModel? = null

    /**
     * Inflated with attachToRoot false, so attaching the view is left to the base widget.
     */
    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return LayoutInflater.from(activity).inflate(R.layout.bantang_search_category_widget_layout, parent, false)
    }

    /**
     * Runs during construction, so the lateinit recyclers and adapters exist before
     * invalidateCategoryList or a click can touch them.
     */
    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        mParentRecycler = contentView.findViewById(R.id.parent_recycler)
        mChildRecycler = contentView.findViewById(R.id.child_recycler)
        initAdapter()
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        // Both adapters start empty and receive data only through setItems in
        // invalidateCategoryList or on a parent click.
        mParentAdapter = SearchOptionalWidgetItemAdapter(null)
        mChildAdapter = SearchOptionalWidgetItemAdapter(null)
        mParentRecycler.setExAdapter(mParentAdapter)
        mChildRecycler.setExAdapter(mChildAdapter)
        mParentRecycler.layoutManager = LinearLayoutManager(mActivity)
        mChildRecycler.layoutManager = LinearLayoutManager(mActivity)
        // Both adapters share this widget as their click listener, so onRecyclerViewItemClick has
        // to tell the two lists apart itself.
        mParentAdapter.setItemListener(this)
        mChildAdapter.setItemListener(this)
    }

    /**
     * 更新分类
     *
     * @param brandListModel 分类数据.
     */
    fun invalidateCategoryList(brandListModel: SearchCategoryModel) {
        mParentAdapter.setItems(brandListModel.parentModelList)
        if (brandListModel.parentModelList.isNotEmpty()) {
            // The first parent is looked at only when nothing is remembered. For example, with
            // [A(selected=true), B], A and its first child (if that child is flagged selected) are
            // adopted and A's children are shown. With [A(selected=false), B], nothing is adopted,
            // but A's children are still shown.
            if (mSelectedParentCategory == null) {
                val parentModel = brandListModel.parentModelList.first()
                if (parentModel.selected) {
                    mSelectedParentCategory = parentModel
                    if (parentModel.childModelList.isNotEmpty() && parentModel.childModelList.first().selected) {
                        mSelectedChildCategory = parentModel.childModelList.first()
                    }
                }
                mChildAdapter.setItems(parentModel.childModelList)
            } else {
                // Once a parent has been remembered, its own child list is shown, even if the new
                // parent list holds different objects.
                val childList = mSelectedParentCategory?.childModelList ?: ArrayList()
                mChildAdapter.setItems(childList)
            }
        } else {
            // An empty parent list also empties the child column.
            mChildAdapter.setItems(ArrayList())
        }
        mParentAdapter.notifyDataSetChanged()
        mChildAdapter.notifyDataSetChanged()
    }

    /**
     * item 点击事件
     *
     * @param adapter      适配器.
     * @param viewHolder   viewHolder.
     * @param view         itemView.
     * @param dataPosition 数据位置.
     */
    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        // A click with no view holder is ignored.
        if (viewHolder != null) {
            // 按 ViewHolder 的确切类型区分父/子分类
            when (viewHolder::class) {
                SearchCategoryParentViewHolder::class -> {
                    val category = mParentAdapter.getItem(dataPosition)
                    // Clicking the parent that is already selected does nothing, so the child list
                    // is not reset and the listener is not called again.
                    if (mSelectedParentCategory != category && category != null) {
                        mSelectedParentCategory?.selected = false
                        mSelectedParentCategory = category
                        // This toggles the new parent's flag, so a parent that was not selected
                        // becomes selected.
                        mSelectedParentCategory?.selected = mSelectedParentCategory?.selected != true
                        mChildAdapter.setItems(category.childModelList)
                        mParentAdapter.notifyDataSetChanged()
                        mChildAdapter.notifyDataSetChanged()
                        // The listener is called only after both lists have been refreshed.
                        actionListener?.onParentCategoryClick(category)
                    }
                }
                SearchCategoryChildViewHolder::class -> {
                    val category = mChildAdapter.getItem(dataPosition)
                    // Clicking the child that is already selected, or a position with no item,
                    // only closes the panel.
                    if (mSelectedChildCategory != category && category != null) {
                        mSelectedChildCategory?.selected = false
                        mSelectedChildCategory = category
                        mSelectedChildCategory?.selected = mSelectedChildCategory?.selected != true
                        mChildAdapter.notifyDataSetChanged()
                        // The panel is closed before the pick is reported, so the view model
                        // update in hide runs ahead of the pick callback.
                        actionListener?.hide()
                        // A child flagged virtualSelectAll is reported through its own callback
                        // and is never passed on as a real category.
                        if (category.virtualSelectAll) {
                            actionListener?.onChildCategoryPickVirtualAll()
                        } else {
                            // With no parent remembered, a newly built SearchCategoryParentModel
                            // is passed instead of null.
                            actionListener?.onChildCategoryClick(category, mSelectedParentCategory ?: SearchCategoryParentModel())
                        }
                    } else {
                        actionListener?.hide()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun hide() {
        super.hide()
        // This passes true only when a child is selected and it is not the virtual select-all
        // entry. With no child selected, null == false gives false.
        mSearchOptionalViewModel.updateCategorySelected(mSelectedChildCategory?.virtualSelectAll == false)
    }

    /**
     * 清除选中效果
     */
    fun clearSelected() {
        // Only the references are cleared; the models keep their selected flags. The next
        // invalidateCategoryList then works the selection out again from the first parent.
        mSelectedParentCategory = null
        mSelectedChildCategory = null
    }

    /**
     * When this is null, clicks still update the selection, but nothing is reported and the panel
     * is not closed by a child click.
     */
    var actionListener: OnCategoryItemActionListener? = null

    /**
     * 分类item action
     */
    interface OnCategoryItemActionListener {
        fun onParentCategoryClick(selectedCategory: SearchCategoryParentModel<SearchCategoryChildModel>)

        fun onChildCategoryClick(selectedCategory: SearchCategoryChildModel, selectedParentCategory: SearchCategoryParentModel<SearchCategoryChildModel>)

        fun onChildCategoryPickVirtualAll()

        fun hide()
    }

}
