/*
 * Binds one child category of the search category list. onInitConvertView finds the name text and
 * check-mark image and makes the holder the cell's click listener. invalidateConvertView restyles
 * both for each SearchCategoryChildModel. Unlike the brand cell, it leaves the layout size alone
 * and shows the check mark for every selected item, with no special-option exception.
 */
package com.lanrito.bantang.search.viewholder.list.category

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.list.category.SearchCategoryChildModel

///////////////////////////////////////////////////////////////////////////
// 分类（子分类）ItemViewHolder
///////////////////////////////////////////////////////////////////////////

class SearchCategoryChildViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<SearchCategoryChildModel>(parent, R.layout.bantang_search_list_category_child_item_layout) {
    private lateinit var mCategoryName: ExTextView
    private lateinit var mCheckSign: ImageView
    override fun onInitConvertView(convertView: View) {
        // If the Robust redirect in changeQuickRedirect handles the call, the view lookup and
        // listener setup are skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 9513, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        mCategoryName = convertView.findViewById(R.id.category_name)
        mCheckSign = convertView.findViewById(R.id.check_sign)
        convertView.setOnClickListener(this)
    }

    override fun invalidateConvertView(item: SearchCategoryChildModel) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 9514, arrayOf(SearchCategoryChildModel::class.java), Void.TYPE).isSupported) {
            return
        }
        mCategoryName.setText(item.categoryName)
        // Text selection and fake bold are reset from item.selected on each bind, so a reused cell
        // loses the previous category's styling.
        mCategoryName.setSelected(item.selected)
        val paint = mCategoryName.getPaint()
        paint.setFakeBoldText(item.selected)
        // Both branches are needed so a recycled view never keeps a stale mark. Because the mark
        // is set gone rather than hidden, it also gives up its layout space.
        if (item.selected) {
            ViewUtil.show(mCheckSign)
        } else {
            ViewUtil.gone(mCheckSign)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
