/*
 * Base for a tab-style filter bar. It looks up the comprehensive, sales, price, price-icon and
 * filter views once; subclasses reach those views through the accessors and report taps through
 * OnTabClickListener. refreshSelected is the hook a subclass overrides to restyle those views from
 * an OptionalModel.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.viewmodel.list.SearchOptionalViewModel

/**
 * tab式筛选栏：综合、销量、价格（带升降序图标）、筛选
 */
abstract class AbstractTabOptionalWidget(activity: Activity, searchOptionalViewModel: SearchOptionalViewModel) : ViewLayoutWidget(activity) {

    interface OnTabClickListener {
        fun onComprehensiveClick(view: View, selected: Boolean)
        fun onSalesClick(view: View, selected: Boolean)
        fun onPriceClick(view: View, priceSortType: Int)
        fun onFilterClick(view: View)
    }

    var onTabClickListener: OnTabClickListener? = null

    private lateinit var mComprehensiveTab: TextView
    private lateinit var mSalesTab: TextView
    private lateinit var mPriceTab: View
    private lateinit var mPriceText: TextView
    private lateinit var mPriceSortIcon: ImageView
    private lateinit var mFilterTab: View
    private lateinit var mFilterText: TextView

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        // Runs once the base class has the content view. The layout must hold all seven ids, and
        // the accessors below throw if called before this has run.
        mComprehensiveTab = contentView.findViewById(R.id.tv_comprehensive)
        mSalesTab = contentView.findViewById(R.id.tv_sales)
        mPriceTab = contentView.findViewById(R.id.ll_price)
        mPriceText = contentView.findViewById(R.id.tv_price)
        mPriceSortIcon = contentView.findViewById(R.id.iv_price_sort)
        mFilterTab = contentView.findViewById(R.id.ll_filter)
        mFilterText = contentView.findViewById(R.id.tv_filter)
    }

    fun comprehensiveTab(): TextView = mComprehensiveTab
    fun salesTab(): TextView = mSalesTab
    fun priceTab(): View = mPriceTab
    fun priceText(): TextView = mPriceText
    fun priceSortIcon(): ImageView = mPriceSortIcon
    fun filterTab(): View = mFilterTab
    fun filterText(): TextView = mFilterText

    fun tabClickListener(): OnTabClickListener? = onTabClickListener

    /**
     * The default does nothing, so a subclass that does not override it never updates its tabs
     * from the view model's state.
     */
    open fun refreshSelected(optionalModel: SearchOptionalViewModel.OptionalModel) {
    }
}
