/*
 * Renders a search-history list or a recommend list as rows of tappable title chips inside the
 * item's root FrameLayout. The holder picks a branch by the model's type. Each branch clears the
 * root, inflates a fresh SearchHistoryLayout, and adds one TextView per non-empty title, tagged
 * with its item and with clicks sent to this holder. It then attaches the layout to the root.
 * Recommend chips are 7 base units tall and history chips are 6.
 */
package com.lanrito.bantang.search.viewholder.home

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.view.LayoutParamsUtil
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.BaseSearchModel
import com.lanrito.bantang.search.model.home.SearchHistoryListModel
import com.lanrito.bantang.search.model.home.SearchHomeRecommendListModel
import com.lanrito.bantang.search.view.SearchHistoryLayout

class SearchHomeHistoryViewHolder(parent: ViewGroup) :ExRecyclerBaseViewHolder<BaseSearchModel>(parent,R.layout.bantang_search_home_history_item_layout)
{
    private lateinit var mFlRoot: FrameLayout
    /**
     * A fresh instance is inflated on every non-empty bind, so chips from an earlier bind are
     * never carried into the new layout.
     */
    private lateinit var mShl: SearchHistoryLayout


    override fun onInitConvertView(convertView: View) {
        // The layout's root view must be a FrameLayout, or this cast throws ClassCastException.
        mFlRoot = convertView as FrameLayout
    }

    /**
     * Any other model type is ignored, and whatever the root already shows stays in place.
     */
    override fun invalidateConvertView(item: BaseSearchModel) {
       if (item is SearchHistoryListModel){
           invalidateHistoryView(item)
       }else if (item is SearchHomeRecommendListModel){
           invalidateRecView(item)
       }
    }


    private fun invalidateRecView(model: SearchHomeRecommendListModel) {
        // With an empty recommend list nothing is cleared, so a recycled holder keeps its previous
        // chips.
        if (!model.isEmptyRecommendList()) {
            mFlRoot.removeAllViews()
            mShl = ViewHelper.inflate(mFlRoot.context, R.layout.bantang_search_home_history_word_area, null, false) as SearchHistoryLayout
            // Clears any children the inflated layout might declare; the history branch does not
            // do this step.
            mShl.removeAllViews()
            for (item in model.recommendList) {
                val historyTextView = getHistoryTextView(item.title)
                historyTextView?.tag = item
                historyTextView?.setOnClickListener(this)
                // The let skips null results for missing titles, so the safe calls above do
                // nothing for those items.
                historyTextView?.let { mShl.addView(it, getLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenValues.baseUnit * 7)) }
            }
            mFlRoot.addView(mShl, LayoutParamsUtil.defaultParams())
        }
    }

    private fun invalidateHistoryView(model: SearchHistoryListModel) {
        if (!model.isEmptySearchHistory()) {
            mFlRoot.removeAllViews()
            mShl = ViewHelper.inflate(mFlRoot.context, R.layout.bantang_search_home_history_word_area, null, false) as SearchHistoryLayout
            for (item in model.searchHistoryList) {
                val historyTextView = getHistoryTextView(item.title)
                historyTextView?.tag = item
                historyTextView?.setOnClickListener(this)
                historyTextView?.let { mShl.addView(it, getLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenValues.baseUnit * 6)) }
            }
            mFlRoot.addView(mShl, LayoutParamsUtil.defaultParams())
        }
    }

    private fun getHistoryTextView(title: String?): TextView? {
        // A null or empty title gets no chip at all.
        if (title.isNullOrEmpty()) {
            return null
        }
        // The same sum is used for the left and right padding; vertical padding is zero, so the
        // chip's height comes from its layout params.
        val px = DimenValues.dp9 + DimenValues.dp10
        val tv = TextView(mFlRoot.context)
        tv.text = title
        tv.setTextColor(Color.parseColor("#555557"))
        tv.gravity = Gravity.CENTER
        tv.setPadding(px, 0, px, 0)
        // Caps the chip at the screen width minus 12dp per side. A longer title is shortened in
        // the middle.
        tv.maxWidth = DimenValues.screenWidth - DimenValues.dp12 * 2
        tv.ellipsize = TextUtils.TruncateAt.MIDDLE
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.44f)
        tv.setSingleLine(true)
        tv.setBackgroundResource(R.drawable.bantang_search_history_item_bg)
        return tv
    }

    /**
     * Leaves the right and bottom margins at zero, so the chips are spaced only by the 10dp left
     * and top gaps.
     */
    private fun getLayoutParams(width: Int, height: Int): ViewGroup.LayoutParams? {
        val ml = ViewGroup.MarginLayoutParams(width, height)
        ml.leftMargin = DimenValues.dp10
        ml.topMargin = DimenValues.dp10
        return ml
    }

}
