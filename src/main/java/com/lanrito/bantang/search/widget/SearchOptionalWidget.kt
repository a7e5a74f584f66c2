/*
 * Renders the search results filter bar: a sort label, brand and category tabs and an ingredient
 * filter row, each forwarding taps to an optional listener. Views are looked up once during init,
 * and every display method here depends on that having run first. The caller owns the state:
 * refreshSelected pushes a selection model into selected flags, bold typefaces and arrow icons,
 * updateSortDisplayItem and updateCategoryText change labels, and resetStatus combines these to
 * restore the bar's starting look.
 */
package com.lanrito.bantang.search.widget

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ex.sdk.android.widget.controller.base.ViewLayoutWidget
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.variable.SearchSort
import com.lanrito.bantang.search.viewmodel.list.SearchOptionalViewModel

class SearchOptionalWidget(private val mActivity: Activity, private val mSearchOptionalViewModel: SearchOptionalViewModel) : ViewLayoutWidget(mActivity) {
    /**
     * One callback per tappable area; the ingredient filter callback is bound to the row container
     * rather than to a text view.
     */
    interface OnOptionalActionListener {
        fun onComplexSortItemClick()
        fun onBrandItemClick()
        fun onCategoryItemClick()

        fun onIngredientFilterItemClick()
    }

    /**
     * Read at tap time, so it can be set or replaced after init; while it is null, taps do
     * nothing.
     */
    var actionListener: OnOptionalActionListener? = null

    private lateinit var mComplexSort: ExTextView
    private lateinit var mBrand: ExTextView
    private lateinit var mCategory: ExTextView
    /**
     * A container, not a text view: its selected flag is set from the model, but the bold typeface
     * goes on mIngredient.
     */
    private lateinit var mIngredientFilter: LinearLayout
    private lateinit var mIngredient: ExTextView

    override fun onConstructorCreateView(activity: Activity, parent: ViewGroup?, args: Array<Any>?): View {

        // With attachToRoot false, parent only supplies layout params and the view is returned
        // unattached.
        return LayoutInflater.from(activity).inflate(R.layout.bantang_search_optional_widget_layout, parent, false)
    }

    override fun onConstructorInitView(activity: Activity, contentView: View, args: Array<Any>?) {
        // args is handed on as one single element, not spread
        super.onConstructorInitView(activity, contentView, args)

        // These lateinit fields are assigned only here; calling any other method of this widget
        // before this runs throws UninitializedPropertyAccessException.
        mComplexSort = contentView.findViewById(R.id.complex_sort)
        mBrand = contentView.findViewById(R.id.brand)
        mCategory = contentView.findViewById(R.id.category)
        mIngredientFilter = contentView.findViewById(R.id.ingredient_filter)
        mIngredient = contentView.findViewById(R.id.ingredient)

        mComplexSort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onComplexSortItemClick()
            }
        })
        mBrand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onBrandItemClick()
            }
        })
        mCategory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onCategoryItemClick()
            }
        })
        mIngredientFilter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                actionListener?.onIngredientFilterItemClick()
            }
        })
    }

    /**
     * Copies the four selection flags onto the views, then derives bold text and the brand and
     * category arrows from those flags.
     */
    fun refreshSelected(optionalModel: SearchOptionalViewModel.OptionalModel) {
        mComplexSort.setSelected(optionalModel.complexSortSelected)
        mBrand.setSelected(optionalModel.brandSelected)
        mCategory.setSelected(optionalModel.categorySelected)
        mIngredientFilter.setSelected(optionalModel.ingredientFilterSelected)

        // Bold state is read back from the flag just set, so typeface and selection cannot
        // disagree.
        if (mComplexSort.isSelected) {
            mComplexSort.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            mComplexSort.setTypeface(Typeface.DEFAULT)
        }
        if (mBrand.isSelected) {
            mBrand.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            mBrand.setTypeface(Typeface.DEFAULT)
        }
        if (mCategory.isSelected) {
            mCategory.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            mCategory.setTypeface(Typeface.DEFAULT)
        }
        // The row's flag decides the style of mIngredient, because the row itself carries no text.
        if (mIngredientFilter.isSelected) {
            mIngredient.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            mIngredient.setTypeface(Typeface.DEFAULT)
        }

        // Only the brand and category arrows follow the model; the sort arrow changes solely
        // through complexSortSelectedPoint.
        brandSelectedPoint(mBrand.isSelected)

        categorySelectedPoint(mCategory.isSelected)
    }

    /**
     * Puts the arrow in the end (right) drawable slot, up when selected and down otherwise; the
     * zeros leave the other three slots empty.
     */
    fun categorySelectedPoint(isSelected: Boolean) {
        if (isSelected) {
            mCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bantang_search_ingredient_up, 0)
        } else {
            mCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bantang_search_ingredient_down, 0)
        }
    }

    fun brandSelectedPoint(isSelected: Boolean) {
        if (isSelected) {
            mBrand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bantang_search_ingredient_up, 0)
        } else {
            mBrand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bantang_search_ingredient_down, 0)
        }
    }

    fun complexSortSelectedPoint(isSelected: Boolean) {
        if (isSelected) {
            mComplexSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bantang_search_ingredient_up, 0)
        } else {
            mComplexSort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bantang_search_ingredient_down, 0)
        }
    }

    /**
     * Changes only the label, not selection or arrow; for example PRICE_DSC shows the
     * bantang_search_dsc string.
     */
    fun updateSortDisplayItem(sort: SearchSort) {
        when (sort) {
            SearchSort.MIX -> {
                mComplexSort.setText(activity.getResources().getText(R.string.bantang_search_complex_sort))
            }
            SearchSort.PRICE_ASC -> {
                mComplexSort.setText(activity.getResources().getText(R.string.bantang_search_asc))
            }
            SearchSort.PRICE_DSC -> {
                mComplexSort.setText(activity.getResources().getText(R.string.bantang_search_dsc))
            }
            SearchSort.MONTH_SALE -> {
                mComplexSort.setText(activity.getResources().getText(R.string.bantang_search_monthsale))
            }
            SearchSort.SAFE_DSC -> {
                mComplexSort.setText(activity.getResources().getText(R.string.bantang_search_safedesc))
            }
        }
    }

    /**
     * Blank covers empty and whitespace-only text; either falls back to a fixed placeholder label.
     */
    fun updateCategoryText(text: String) {
        if (text.isBlank()) {
            mCategory.setText("分类")
        } else {
            mCategory.setText(text)
        }
    }

    /**
     * refreshSelected first resets flags, typefaces and the brand and category arrows; the sort
     * label, sort arrow and category text are then restored separately because refreshSelected
     * leaves them unchanged.
     */
    fun resetStatus() {
        refreshSelected(SearchOptionalViewModel.OptionalModel())
        mComplexSort.setText(activity.getResources().getText(R.string.bantang_search_complex_sort))
        complexSortSelectedPoint(false)
        updateCategoryText("")
    }

}
