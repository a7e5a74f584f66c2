/*
 * Binds one brand row of the all-brand list. The row, both name views and a check mark all follow
 * the item's selected flag. The two names are joined by a separator only when neither is blank.
 * Views are found once in onInitConvertView, where the holder also registers itself as the row's
 * click listener, so invalidateConvertView relies on that setup having run first.
 */
package com.lanrito.bantang.search.viewholder.allbrand

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel

class SearchAllBrandItemViewHolder(parent: ViewGroup) :
    ExRecyclerBaseViewHolder<SearchBrandItemModel>(
            parent,
            R.layout.bantang_search_all_brand_item_layout) {
    private lateinit var mBrandNameChinese: ExTextView
    private lateinit var mBrandNameEnglish: ExTextView
    private lateinit var mCheckSign: ImageView

    override fun onInitConvertView(convertView: View) {
        mBrandNameChinese = convertView.findViewById(R.id.brand_name_chinese)
        mBrandNameEnglish = convertView.findViewById(R.id.brand_name_english)
        mCheckSign = convertView.findViewById(R.id.check_sign)

        convertView.setOnClickListener(this)
    }

    override fun invalidateConvertView(item: SearchBrandItemModel) {
        convertView.isSelected = item.selected
        // The separator is only shown when both names are present
        if (item.brandNameChinese.isBlank() || item.brandNameEnglish.isBlank()) {
            mBrandNameChinese.text = item.brandNameChinese
        } else {
            // For example, names "A" and "B" show "A . " here and "B" in the English view, reading
            // as "A . B"; if the English name is blank, "A" appears with no trailing separator.
            mBrandNameChinese.text = String.format("%s . ", item.brandNameChinese)
        }
        mBrandNameEnglish.text = item.brandNameEnglish
        mBrandNameChinese.isSelected = item.selected
        mBrandNameEnglish.isSelected = item.selected

        if (item.selected) {
            ViewUtil.show(mCheckSign)
        } else {
            ViewUtil.gone(mCheckSign)
        }
    }
}
