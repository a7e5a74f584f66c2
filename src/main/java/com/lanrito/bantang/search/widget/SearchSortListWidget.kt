/*
 * Shows a panel of five search sort options, remembers the chosen SearchSort and reports user
 * actions to an optional listener. The base class drives setup: onConstructorCreateView inflates
 * the layout, then onConstructorInitView binds the option views, starts at MIX and installs the
 * click handlers. Each option click stores its SearchSort, re-marks the options so only the
 * matching one looks selected, notifies the listener and hides the panel. show() decides which
 * options are visible from the PagerDisplayModel before the panel appears, and resetSelected
 * returns to MIX without notifying anyone.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.common.PagerDisplayModel
import com.lanrito.bantang.search.variable.SearchSort
import com.lanrito.bantang.search.viewmodel.list.SearchOptionalViewModel

class SearchSortListWidget(private val mActivity: Activity,
                           val mSearchOptionalViewModel: SearchOptionalViewModel,
                           private val mPagerDisplayModel: PagerDisplayModel
) : AbstractSearchFilterLayoutWidget(mActivity) {
    /**
     * Backdrop around the options; a click on it is forwarded as onClickTransparentArea rather
     * than as a sort choice.
     */
    private lateinit var mPopupParent: FrameLayout
    private lateinit var mMix: ExTextView
    private lateinit var mAsc: ExTextView
    private lateinit var mDsc: ExTextView
    private lateinit var mMonthSale: ExTextView
    private lateinit var mSafeDsc: ExTextView

    /**
     * Not set until onConstructorInitView assigns MIX; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sort: SearchSort
    /**
     * Optional receiver of panel events; while it is null, clicks still update the highlight and
     * hide the panel but nobody is told.
     */
    var actionListener: OnSortActionListener? = null

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {
        return LayoutInflater.from(activity).inflate(R.layout.bantang_search_sort_list_widget_layout, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        super.onConstructorInitView(activity, contentView, args)
        // Must run before invalidateSortPopupWindow, which reads the lateinit option views and
        // would throw if they were unbound.
        findViews(contentView)
        sort = SearchSort.MIX
        invalidateSortPopupWindow()
    }

    private fun findViews(contentView: View) {
        mPopupParent = contentView.findViewById(R.id.ll_popup) as FrameLayout
        mMix = contentView.findViewById(R.id.mix) as ExTextView
        mAsc = contentView.findViewById(R.id.asc) as ExTextView
        mDsc = contentView.findViewById(R.id.dsc) as ExTextView
        mMonthSale = contentView.findViewById(R.id.monthsale) as ExTextView
        mSafeDsc = contentView.findViewById(R.id.safedsc) as ExTextView
        mPopupParent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                actionListener?.onClickTransparentArea()
            }
        })
    }

    /**
     * Applies the highlight for the current sort once, then gives every option a handler that sets
     * its own SearchSort value, refreshes the highlight, calls onSortSelected and hides the panel.
     */
    private fun invalidateSortPopupWindow() {
        refreshSortItemSelected(mMix, mAsc, mDsc, mMonthSale, mSafeDsc)
        mMix.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sort = SearchSort.MIX
                refreshSortItemSelected(mMix, mAsc, mDsc, mMonthSale, mSafeDsc)
                actionListener?.onSortSelected(sort)
                hide()
            }
        })
        mAsc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sort = SearchSort.PRICE_ASC
                actionListener?.onSortSelected(sort)
                refreshSortItemSelected(mMix, mAsc, mDsc, mMonthSale, mSafeDsc)
                hide()
            }
        })
        mDsc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sort = SearchSort.PRICE_DSC
                refreshSortItemSelected(mMix, mAsc, mDsc, mMonthSale, mSafeDsc)
                actionListener?.onSortSelected(sort)
                hide()
            }
        })
        mMonthSale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                sort = SearchSort.MONTH_SALE
                refreshSortItemSelected(mMix, mAsc, mDsc, mMonthSale, mSafeDsc)
                actionListener?.onSortSelected(sort)
                hide()
            }
        })
        mSafeDsc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sort = SearchSort.SAFE_DSC
                refreshSortItemSelected(mMix, mAsc, mDsc, mMonthSale, mSafeDsc)
                actionListener?.onSortSelected(sort)
                hide()
            }
        })
    }

    /**
     * The parameters shadow the same-named fields and are always passed those fields. Example:
     * when sort is PRICE_DSC, only mDsc gets true and the other four get false, so at most one
     * option appears selected.
     */
    private fun refreshSortItemSelected(mMix: ExTextView,
                                        mAsc: ExTextView,
                                        mDsc: ExTextView,
                                        mMonthSale: ExTextView,
                                        mSafeDsc: ExTextView) {
        when (sort) {
            SearchSort.MIX -> {
                changeViewSelected(mMix, true)
                changeViewSelected(mAsc, false)
                changeViewSelected(mDsc, false)
                changeViewSelected(mMonthSale, false)
                changeViewSelected(mSafeDsc, false)
            }
            SearchSort.PRICE_ASC -> {
                changeViewSelected(mMix, false)
                changeViewSelected(mAsc, true)
                changeViewSelected(mDsc, false)
                changeViewSelected(mMonthSale, false)
                changeViewSelected(mSafeDsc, false)
            }
            SearchSort.PRICE_DSC -> {
                changeViewSelected(mMix, false)
                changeViewSelected(mAsc, false)
                changeViewSelected(mDsc, true)
                changeViewSelected(mMonthSale, false)
                changeViewSelected(mSafeDsc, false)
            }
            SearchSort.MONTH_SALE -> {
                changeViewSelected(mMix, false)
                changeViewSelected(mAsc, false)
                changeViewSelected(mDsc, false)
                changeViewSelected(mMonthSale, true)
                changeViewSelected(mSafeDsc, false)
            }
            SearchSort.SAFE_DSC -> {
                changeViewSelected(mMix, false)
                changeViewSelected(mAsc, false)
                changeViewSelected(mDsc, false)
                changeViewSelected(mMonthSale, false)
                changeViewSelected(mSafeDsc, true)
            }
            else -> {
            }
        }
    }

    /**
     * Selection is shown three ways at once: the view's selected state, fake-bold text on its
     * paint, and a check icon in the end (right) drawable slot.
     */
    fun changeViewSelected(view: ExTextView, isSelected: Boolean) {
        view.setSelected(isSelected)
        val tp = view.getPaint();
        tp.isFakeBoldText = isSelected;
        if (isSelected) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bantang_search_small_check_sign, 0);
        } else {
            // Clears all four compound drawables, so any icon set on the view elsewhere is also
            // removed.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public override fun show() {
        // Visibility is recomputed on every show. With PAGER_PRICE, price ascending, price
        // descending and monthly sales are visible and mSafeDsc is gone; any other model shows
        // only mSafeDsc of those four. mMix is never touched here.
        if (mPagerDisplayModel == PagerDisplayModel.PAGER_PRICE) {
            ViewUtil.show(mAsc)
            ViewUtil.show(mDsc)
            ViewUtil.show(mMonthSale)
            ViewUtil.gone(mSafeDsc)
        } else {//无价格模式
            ViewUtil.gone(mAsc)
            ViewUtil.gone(mDsc)
            ViewUtil.gone(mMonthSale)
            ViewUtil.show(mSafeDsc)
        }
        // Called after the visibility changes so the panel first appears with the right set of
        // options.
        super.show()
    }

    /**
     * 重置已选择状态
     */
    fun resetSelected() {
        // Only the stored value and the highlight change; the listener is not called and the panel
        // stays as it is.
        sort = SearchSort.MIX
        refreshSortItemSelected(mMix, mAsc, mDsc, mMonthSale, mSafeDsc)
    }

    /**
     * 排序浮层交互监听
     */
    public interface OnSortActionListener {
        /**
         * 点击了透明区域
         */
        fun onClickTransparentArea()
        /**
         * 已选择某个排序
         */
        fun onSortSelected(sort: SearchSort)
    }
}
