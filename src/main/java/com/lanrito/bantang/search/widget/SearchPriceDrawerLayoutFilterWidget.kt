/*
 * Runs a right-side drawer of filters for the price tab: a three-column grid of items, with the
 * chosen brands and categories kept in two lists and a price range read from the adapter. The host
 * calls initAndAddCommentDrawLayout once to attach the drawer, feeds data through
 * invalidateDrawerLayoutFilterList, and toggles it with showFilter and hideFilter. Item clicks
 * flip selection in the lists and push them back to the adapter. Reset clears the lists and the
 * adapter. Confirm closes the drawer, updates the view model's reset flag and hands copies of the
 * selections to actionListener.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.app.page.container.PageDecorView
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.view.list.recycler.listener.item.OnRecyclerViewItemClickListener
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.SpanCalculator
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchOptionalWidgetItemAdapter
import com.lanrito.bantang.search.bean.filter.PriceRange
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.decoration.SearchIngredientFilterItemDecoration
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel
import com.lanrito.bantang.search.model.list.filter.SearchDrawerLayoutFilterModel
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterItemModel
import com.lanrito.bantang.search.params.AllBrandPageParams
import com.lanrito.bantang.search.viewer.AllBrandDisplayActivity
import com.lanrito.bantang.search.viewmodel.list.SearchOptionalViewModel

/**
 * detail: 价格筛选侧边抽屉widget
 */
class SearchPriceDrawerLayoutFilterWidget(private val mActivity: Activity,
                                          private val mSearchOptionalViewModel: SearchOptionalViewModel)
    : AbstractSearchFilterLayoutWidget(mActivity), View.OnClickListener, DrawerLayout.DrawerListener, OnRecyclerViewItemClickListener {
    private lateinit var mDrawerLayout: DrawerLayout
    private lateinit var mRecycler: ExRecyclerView
    private lateinit var mBantangSearchDefaultResetConfirm: LinearLayout
    private lateinit var mReset: ExTextView
    private lateinit var mConfirm: ExTextView
    private lateinit var mAdapter: SearchOptionalWidgetItemAdapter<BaseSearchModel>
    /**
     * Set to a fresh PriceRange in initAdapter, then replaced by the adapter's value only when
     * confirm closes the drawer; that value is what onConfirmFilterClick receives.
     */
    private var priceRange: PriceRange?=null
    /**
     * Set true by showFilter and onDrawerOpened and false by hideFilter; isDrawerOpen reads it.
     */
    private var mDrawerOpen = false
    var actionListener:OnPriceTabFilterItemActionListener? = null
    /**
     * The invalidate methods replace this by reference, so later clicks and resetFilterSelected
     * change the caller's own list object.
     */
    private var selectedBrandsList:MutableList<BrandItemBean> = mutableListOf()
    private var selectedCatesList:MutableList<CategoryItemBean> = mutableListOf()

    /**
     * Callbacks for the host: reset, confirm with the current selections, and onHide, which has an
     * empty default so implementers may skip it.
     */
    interface OnPriceTabFilterItemActionListener{
        fun onResetFilterClick()
        fun onConfirmFilterClick(selectedBrandList:MutableList<BrandItemBean>,selectedCateList:MutableList<CategoryItemBean>,priceRange: PriceRange?)
        fun onHide() {}
    }

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        val view = inflate(R.layout.bantang_search_drawerlayout_filter_layout, parent, false)
        // Assumes the layout's root view is a DrawerLayout; any other root fails this cast with
        // ClassCastException.
        mDrawerLayout = view as DrawerLayout
        return mDrawerLayout
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        mRecycler = contentView.findViewById(R.id.erv_filter_content)
        mBantangSearchDefaultResetConfirm = contentView.findViewById(R.id.bantang_search_default_reset_confirm)
        mReset = contentView.findViewById(R.id.reset)
        mConfirm = contentView.findViewById(R.id.confirm)
        mReset.setOnClickListener(this)
        mConfirm.setOnClickListener(this)

        initAdapter()
    }

    private fun initAdapter() {
        // 默认初始化
        priceRange = PriceRange()

        mAdapter = SearchOptionalWidgetItemAdapter(priceRange)
        mRecycler.setExAdapter(mAdapter)
        mRecycler.layoutManager = GridLayoutManager(mActivity, 3)
        mRecycler.addItemDecoration(SearchIngredientFilterItemDecoration())
        // Span rule for the three-column grid: SearchIngredientFilterItemModel items take one
        // column, so three fit per row, while every other item, or a missing one, fills the whole
        // row.
        mRecycler.setSpanSizeProvider(object : SpanCalculator{
            override fun computeSpan(position: Int, spanCount: Int): Int {
                val itemModel: BaseSearchModel? = mAdapter.getItem(position)
                // Compares exact classes, so a subclass of SearchIngredientFilterItemModel would
                // take the full row.
                return if (itemModel != null && itemModel::class == SearchIngredientFilterItemModel::class){
                    1
                }else {
                    spanCount
                }
            }

        })
        mAdapter.setItemListener(this)
    }

    /**
     * Call once, after the view exists and before showFilter. The lock stops the user from swiping
     * the drawer open, so only showFilter opens it, and the layout stays hidden until then.
     */
    fun initAndAddCommentDrawLayout(viewGroup:PageDecorView){
        viewGroup.appendView(view)
        mDrawerLayout.addDrawerListener(this)
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        ViewHelper.hide(mDrawerLayout)
    }

    /**
     * 刷新侧边筛选列表
     */
    public fun invalidateDrawerLayoutFilterList(ingredientFilterModel: SearchDrawerLayoutFilterModel, selectedPriceTabBrandList:MutableList<BrandItemBean>,
                                                selectedPriceTabCateList:MutableList<CategoryItemBean>) {
        // Clears the old items first so the new list replaces them rather than adding to them.
        mAdapter.items.clear()
        mAdapter.setItems(ingredientFilterModel.drawerLayoutFilterModelList)
        //设置默认选中的品牌
        this.selectedBrandsList = selectedPriceTabBrandList
        mAdapter.refreshBrandList(selectedBrandsList)
        this.selectedCatesList = selectedPriceTabCateList
        mAdapter.refreshCateList(selectedCatesList)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces only the brand selection; the category list and the adapter's other items are
     * untouched.
     */
    public fun invalidateSelectDataFilterList(selectedModelList:MutableList<BrandItemBean>){
        this.selectedBrandsList = selectedModelList
        mAdapter.refreshBrandList(selectedBrandsList)
    }

    public fun isDrawerOpen():Boolean{
        return mDrawerOpen
    }

    public fun showFilter() {
        // The layout is hidden while closed, so it must be shown before openDrawer can display
        // anything.
        ViewHelper.show(mDrawerLayout)
        openDrawer(Gravity.END)
        mDrawerOpen = true
    }

    public fun hideFilter(isClickConfirm:Boolean=false) {
        closeDrawer(Gravity.END)
        ViewHelper.hide(mDrawerLayout)
        mDrawerOpen = false
        if (actionListener != null){
            actionListener!!.onHide()
        }
        // Only a confirm reads the price range back from the adapter and recomputes whether the
        // reset option shows; a plain close leaves both as they were.
        if (isClickConfirm){
            priceRange = mAdapter.getPriceRange()
            //todo 如何判空区分重置点确定
            val isShowReset = selectedBrandsList.isNotEmpty() || selectedCatesList.isNotEmpty() || priceRange?.isNoEmpyt() ?: false
            mSearchOptionalViewModel.updateShowReset(isShowReset)
        }
    }

    private fun openDrawer(state: Int) {
        mDrawerLayout.openDrawer(state)
    }

    private fun closeDrawer(state: Int) {
        mDrawerLayout.closeDrawer(state)
    }


    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        mDrawerOpen = true
        // Marks the layout clickable so it consumes taps while the drawer is open.
        mDrawerLayout.isClickable = true
    }

    override fun onDrawerClosed(drawerView: View) {
        // Sends every drawer close, including a swipe or a tap outside, through hideFilter with
        // isClickConfirm false, so the reset flag is not recomputed.
        hideFilter()
    }

    override fun onRecyclerViewItemClick(adapter: RecyclerView.Adapter<*>?, viewHolder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPosition: Int, sectionPosition: Int, sectionChildPosition: Int, extraData: Intent?, msgObj: Any?) {
        val itemModel: BaseSearchModel? = mAdapter.getItem(dataPosition)
        // Only tag-list items react; the tag on the clicked view decides between brand, category
        // and the other action.
        if (itemModel is SearchPriceListTagsItemModel) {
            val tag = view?.tag
            if (tag is BrandItemBean){
                //点击品牌
                view!!.isSelected = !view!!.isSelected
                if (view!!.isSelected && selectedBrandsList.size >= 5){
                    ToastUtil.show(getActivity(),"最多可选5个品牌")
                    view!!.isSelected = false
                    return
                }
                // Mirrors the view's state onto the bean so the adapter's data matches what is
                // shown.
                tag.isSelect = view!!.isSelected
                if (view!!.isSelected){
                    selectedBrandsList.add(tag)
                }else{
                    selectedBrandsList.remove(tag)
                }
                mAdapter.refreshBrandList(selectedBrandsList)
            }else if (tag is CategoryItemBean){
                //点击分类
                view!!.isSelected = !view!!.isSelected
                tag.isSelect = view!!.isSelected
                if (view!!.isSelected){
                    selectedCatesList.add(tag)
                }else{
                    selectedCatesList.remove(tag)
                }
                mAdapter.refreshCateList(selectedCatesList)
            }else{
                //点击全部
                val intent:Intent = Intent(getActivity(), AllBrandDisplayActivity::class.java)
                intent.putExtra("page_params",AllBrandPageParams().transBrandItemBeanToModel(selectedBrandsList) as Parcelable)
                AllBrandDisplayActivity.launchMeForResult(getActivity(),intent)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null)
            return

        val rid = v.id
        when (rid) {
            R.id.reset ->{
                // Reset clears the selections but leaves the drawer open.
                resetFilterSelected()
                if (actionListener != null){
                    actionListener!!.onResetFilterClick()
                }
            }
            R.id.confirm ->{
                // hideFilter(true) runs first so priceRange holds the adapter's latest value
                // before it is passed on. toMutableList gives the listener its own lists, which
                // later clicks or resets here cannot change.
                hideFilter(true)
                if (actionListener != null){
                    actionListener!!.onConfirmFilterClick(selectedBrandsList.toMutableList(),selectedCatesList.toMutableList(),priceRange)
                }
            }
        }
    }

    /**
     * Clears both lists in place, which also empties the lists the host passed into the invalidate
     * methods. The priceRange field is not changed here.
     */
    public fun resetFilterSelected(){
        selectedCatesList.clear()
        selectedBrandsList.clear()
        mAdapter.reset()
    }
}
