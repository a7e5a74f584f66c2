/*
 * Binds one brand entry of the search brand filter list to a fixed-size cell. onInitConvertView
 * sizes the cell from itemWidth, finds the name text and check-mark image, and makes the holder
 * the cell's click listener. invalidateConvertView then restyles those views for each bound
 * SearchBrandItemModel. The lateinit views are assigned only in onInitConvertView, so it must run
 * before any invalidateConvertView call.
 */
package com.lanrito.bantang.search.viewholder.list.brand

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ex.sdk.android.view.ViewUtil
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.android.widget.view.text.ExTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.model.list.brand.SearchBrandItemModel

///////////////////////////////////////////////////////////////////////////
// 品牌ItemViewHolder
///////////////////////////////////////////////////////////////////////////

class SearchBrandFilterItemViewHolder(parent: ViewGroup, itemWidth: Int) : ExRecyclerBaseViewHolder<SearchBrandItemModel>(parent, R.layout.bantang_search_list_brand_filter_item_layout) {
    val itemWidth: Int
    private lateinit var mBrandName: ExTextView
    private lateinit var mCheckSign: ImageView
    override fun onInitConvertView(convertView: View) {
        // When the Robust redirect held in changeQuickRedirect reports the call as supported, the
        // method returns without running its own body.
        if (PatchProxy.proxy(arrayOf<Any?>(convertView), this, changeQuickRedirect, false, 9510, arrayOf(View::class.java), Void.TYPE).isSupported) {
            return
        }
        val layoutParams = convertView.layoutParams
        layoutParams.width = itemWidth
        // The height keeps a 3.75:1 ratio to the width, and the fraction is truncated. For
        // example, itemWidth 301 gives 80.26, which becomes 80.
        layoutParams.height = (itemWidth / 3.75f).toInt()
        mBrandName = convertView.findViewById(R.id.brand_name)
        mCheckSign = convertView.findViewById(R.id.check_sign)
        // The holder passes itself as the listener, so it must implement View.OnClickListener.
        convertView.setOnClickListener(this)
    }

    override fun invalidateConvertView(item: SearchBrandItemModel) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 9511, arrayOf(SearchBrandItemModel::class.java), Void.TYPE).isSupported) {
            return
        }
        mBrandName.setText(item.brandNameChinese)
        // Selection and fake bold both follow item.selected on every bind, so a recycled cell does
        // not keep the previous brand's styling.
        mBrandName.setSelected(item.selected)
        val paint = mBrandName.getPaint()
        paint.setFakeBoldText(item.selected)
        // 选中且不是“更多”选项时显示勾选标记
        if (item.selected && !item.specialMoreOption) {
            ViewUtil.show(mCheckSign)
        } else {
            ViewUtil.gone(mCheckSign)
        }
    }

    /**
     * The constructor parameter is copied into the public itemWidth field here, before
     * onInitConvertView reads it.
     */
    init {
        this.itemWidth = itemWidth
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
