/*
 * Binds two text fields to the min and max of a shared PriceRange in the filter drawer, so user
 * input is written straight into that object rather than into the list model. The constructor
 * receives the range, onInitConvertView finds the fields and attaches one watcher to each, and
 * each watcher copies the field's text into the matching range property after every edit.
 * invalidateConvertView works the other way and fills the fields from the range. The model passed
 * to it is not read, so the range held by the holder is the only source of the shown values.
 */
package com.lanrito.bantang.search.viewholder.list.filter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ex.sdk.android.utils.view.TextViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.bean.filter.PriceRange
import com.lanrito.bantang.search.model.list.ingredientfilter.SearchIngredientFilterPriceRangeModel

/**
 * 过滤抽屉价格范围输入框
 **/
class SearchFilterPriceRangeHolder(parent: ViewGroup, var mPriceRange: PriceRange?) : ExRecyclerBaseViewHolder<SearchIngredientFilterPriceRangeModel>(parent, R.layout.bantang_search_drawerlayout_filter_price_range_vh) {

    private lateinit var editMin: EditText
    private lateinit var editMax: EditText
    private var inputMin: String
    private var inputMax: String

    init {
        inputMin = ""
        inputMax = ""
    }

    override fun onInitConvertView(view: View) {
        editMin = view.findViewById(R.id.et_input01)
        editMax = view.findViewById(R.id.et_input02)

        initEditObserver()
    }

    /**
     * 给输入框添加观察者
     */
    private fun initEditObserver() {
        // afterTextChanged fires once per edit, after the text is final, so the range always holds
        // the field's current text. If mPriceRange is null, the text is kept only in inputMin or
        // inputMax.
        editMin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                val userInput = TextViewUtil.getText(editMin)
                inputMin = userInput
                mPriceRange?.min = inputMin
            }
        })

        editMax.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                val userInput = TextViewUtil.getText(editMax)
                inputMax = userInput
                mPriceRange?.max = inputMax
            }
        })
    }

    override fun invalidateConvertView(model: SearchIngredientFilterPriceRangeModel) {
        // setText runs the watchers added in initEditObserver, so binding writes the same values
        // back into mPriceRange. A null range or a null bound leaves the field empty.
        editMin.setText(mPriceRange?.min ?: "")
        editMax.setText(mPriceRange?.max ?: "")

    }


}
