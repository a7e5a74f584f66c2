/*
 * Binds a parent category row, typed over SearchCategoryParentModel of child models, and shows
 * only its name without a check mark. onInitConvertView finds the name view, turns on fake bold
 * and registers the holder as the click listener. invalidateConvertView then sets the text and
 * selection state for each bound parent model.
 */
package com.lanrito.bantang.search.viewholder.list.category

import android.view.View
import android.view.ViewGroup
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.list.category.SearchCategoryChildModel
import com.lanrito.bantang.search.model.list.category.SearchCategoryParentModel

///////////////////////////////////////////////////////////////////////////
// 分类（父分类）ItemViewHolder
///////////////////////////////////////////////////////////////////////////

class SearchCategoryParentViewHolder(parent: ViewGroup) : ExRecyclerBaseViewHolder<SearchCategoryParentModel<SearchCategoryChildModel>>(parent, R.layout.bantang_search_list_category_parent_item_layout) {
    private lateinit var mCategoryName: ExTextView
    override fun onInitConvertView(convertView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 9516, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        mCategoryName = convertView.findViewById(R.id.category_name)
        val paint = mCategoryName.getPaint()
        // This bold is only a starting state. invalidateConvertView overwrites it with
        // item.selected on every bind, so an unselected parent ends up drawn without bold.
        paint.setFakeBoldText(true)
        convertView.setOnClickListener(this)
    }

    override fun invalidateConvertView(item: SearchCategoryParentModel<SearchCategoryChildModel>) {
        // The class literal is the raw SearchCategoryParentModel because generic type arguments
        // are erased at runtime.
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 9517, arrayOf(SearchCategoryParentModel::class.java), Void.TYPE).isSupported) {
            return
        }
        mCategoryName.setText(item.categoryName)
        mCategoryName.setSelected(item.selected)
        val paint = mCategoryName.getPaint()
        paint.setFakeBoldText(item.selected)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
