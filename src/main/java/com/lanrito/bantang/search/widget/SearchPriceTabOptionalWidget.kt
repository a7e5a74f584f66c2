/*
 * Builds and drives a sort-and-filter tab bar for search results, with four tabs: comprehensive,
 * sales, price and filter. Clicks update the SearchOptionalViewModel and are forwarded to the
 * optional tab click listener. refreshSelected then turns an OptionalModel back into each tab's
 * selected state, bold or normal typeface, and price arrow icon. threeSelect holds the price
 * direction across clicks and is cleared only when a refresh reports sort type 0. Every method
 * first asks Robust's PatchProxy, and when the proxy reports isSupported, the patched result
 * replaces the method body.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.viewmodel.list.SearchOptionalViewModel

/**
 * The tab views (comprehensiveTab, salesTab, priceTab, priceText, priceSortIcon, filterTab,
 * filterText) are looked up through the base class, so the inflated layout must contain them.
 */
class SearchPriceTabOptionalWidget(private val mActivity: Activity, private val mSearchOptionalViewModel: SearchOptionalViewModel) :
        AbstractTabOptionalWidget(mActivity, mSearchOptionalViewModel) {

    // Price sort state: 0 = none, 1 = ascending, 2 = descending
    var threeSelect = 0

    /**
     * The view is inflated with attachToRoot false, which leaves attaching it to the parent to the
     * caller.
     */
    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        var proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(activity, parent, args),
                this,
                changeQuickRedirect,
                false,
                9865,
                arrayOf(Activity::class.java, ViewGroup::class.java, Array<Any>::class.java),
                View::class.java);
        if (proxy.isSupported) {
            return proxy.result as View;
        }
        return LayoutInflater.from(activity).inflate(R.layout.bantang_search_pricetab_optional_widget_layout, parent, false)
    }

    /**
     * The base initialisation runs first, so the tab accessors can resolve their views before
     * labels and listeners are set on them.
     */
    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        var proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(activity, contentView, args),
                this,
                changeQuickRedirect,
                false,
                9866,
                arrayOf(Activity::class.java, View::class.java, Array<Any>::class.java),
                Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        super.onConstructorInitView(activity, contentView, args)
        comprehensiveTab().setText("综合")
        salesTab().setText("销量")
        priceText().setText("价格")
        filterText().setText("筛选")

        // The comprehensive and sales handlers act only when their tab is not already selected. A
        // repeat tap does nothing, and the view model always receives true.
        comprehensiveTab().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(v),
                        this,
                        changeQuickRedirect,
                        false,
                        9868,
                        arrayOf(View::class.java),
                        Void.TYPE)
                if (proxy.isSupported) {
                    return
                }
                if (!comprehensiveTab().isSelected()) {
                    mSearchOptionalViewModel.selectComprehensive(!comprehensiveTab().isSelected())
                    // The listener is nullable and is skipped when unset. The clicked view is
                    // force-unwrapped, so a null view would throw.
                    tabClickListener()?.onComprehensiveClick(v!!, mSearchOptionalViewModel.comprehensiveSelected())
                }
            }
        })
        salesTab().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(v),
                        this,
                        changeQuickRedirect,
                        false,
                        9869,
                        arrayOf(View::class.java),
                        Void.TYPE)
                if (proxy.isSupported) {
                    return
                }
                if (!salesTab().isSelected()) {
                    mSearchOptionalViewModel.selectSales(!salesTab().isSelected())
                    tabClickListener()?.onSalesClick(v!!, mSearchOptionalViewModel.salesSelected())
                }
            }
        })
        // The price handler has no already-selected guard, because every tap flips the sort
        // direction.
        priceText().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(v),
                        this,
                        changeQuickRedirect,
                        false,
                        9870,
                        arrayOf(View::class.java),
                        Void.TYPE)
                if (proxy.isSupported) {
                    return
                }
                // Cycles between ascending (1) and descending (2)
                threeSelect = if (++threeSelect > 2) {
                    // Worked cycle: 0 becomes 1 (first tap is ascending), 1 becomes 2, and 2
                    // becomes 3, which is over 2 and so wraps to 1. Descending and ascending then
                    // alternate without ever returning to 0.
                    1
                } else {
                    threeSelect
                }
                mSearchOptionalViewModel.selectPriceSort(threeSelect)
                // The listener receives the same 1 or 2 value that was just stored in the view
                // model.
                tabClickListener()?.onPriceClick(v!!, threeSelect)
            }
        })
        // The filter tab only notifies the listener. Its selected state comes solely from
        // refreshSelected.
        filterTab().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var proxy: PatchProxyResult = PatchProxy.proxy(arrayOf(v),
                        this,
                        changeQuickRedirect,
                        false,
                        9871,
                        arrayOf(View::class.java),
                        Void.TYPE)
                if (proxy.isSupported) {
                    return
                }
                tabClickListener()?.onFilterClick(v!!)
            }
        })
    }

    /**
     * Selection is driven by the model rather than by clicks, so the tab styling follows whatever
     * state the view model publishes.
     */
    override fun refreshSelected(optionalModel: SearchOptionalViewModel.OptionalModel) {
        var proxy: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(optionalModel),
                this,
                changeQuickRedirect,
                false,
                9867,
                arrayOf<Class<*>>(SearchOptionalViewModel.OptionalModel::class.java),
                Void.TYPE)
        if (proxy.isSupported) {
            return
        }
        comprehensiveTab().setSelected(optionalModel.comprehensiveSelected())
        salesTab().setSelected(optionalModel.salesSelected())
        // The price tab counts as selected only for sort types 1 and 2. Any other value, including
        // 0, clears it.
        priceTab().isSelected = optionalModel.priceSortType() == 1 || optionalModel.priceSortType() == 2
        filterTab().setSelected(optionalModel.filterSelected())

        // A sort type outside 0 to 2 matches no branch, so it leaves both the icon and threeSelect
        // unchanged.
        when (optionalModel.priceSortType()) {
            1 -> priceSortIcon().setImageResource(R.mipmap.ic_filter_price_sort_asc)
            2 -> priceSortIcon().setImageResource(R.mipmap.ic_filter_price_sort_dsc)
            0 -> {
                // Resetting threeSelect here means the next price tap starts again at ascending
                // (1) rather than continuing the earlier cycle.
                threeSelect = 0
                priceSortIcon().setImageResource(R.mipmap.ic_filter_price_sort_default)
            }
        }
        // Each selected tab's text is set in bold. For price and filter the typeface goes on the
        // text view, while the selection flag is read from the tab container.
        if (comprehensiveTab().isSelected()) {
            comprehensiveTab().setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            comprehensiveTab().setTypeface(Typeface.DEFAULT)
        }
        if (salesTab().isSelected) {
            salesTab().setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            salesTab().setTypeface(Typeface.DEFAULT)
        }
        if (priceTab().isSelected) {
            priceText().setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            priceText().setTypeface(Typeface.DEFAULT)
        }
        if (filterTab().isSelected) {
            filterText().setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            filterText().setTypeface(Typeface.DEFAULT)
        }

        // The incoming model's five values are written back into the view model, so it matches
        // what the tabs now show.
        mSearchOptionalViewModel.updateOptional(
                optionalModel.comprehensiveSelected(),
                optionalModel.salesSelected(),
                optionalModel.priceSelected(),
                optionalModel.priceSortType(),
                optionalModel.filterSelected())
    }

    /**
     * A static field is required by Robust's patching, and while it stays null the proxy calls
     * report no patch.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }
}
