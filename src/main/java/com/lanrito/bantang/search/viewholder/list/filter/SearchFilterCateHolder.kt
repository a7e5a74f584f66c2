/*
 * Renders a brand or category filter list from a SearchPriceListTagsItemModel as chips inside a
 * FlowLayout that shows at most three rows while collapsed. On each bind, invalidateConvertView
 * clears the flow, adds one chip per entry through addFilterItem, and then calls updateExpandState
 * to set the row limit from the model's localExpanded flag. The flag is stored on the model rather
 * than in the holder, so the expanded state survives holder reuse. Chip taps go out through
 * notifyItemClick with the holder's data position, the chip index and the entry id.
 */
package com.lanrito.bantang.search.viewholder.list.filter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ex.sdk.android.core.dimen.DimenValues
import com.ex.sdk.android.frame.view.FlowLayout
import com.ex.sdk.android.utils.view.ViewHelper
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.ex.sdk.util.collection.ListUtil
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.bean.remote.list.brand.BrandItemBean
import com.lanrito.bantang.search.bean.remote.list.category.CategoryItemBean
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel

/**
 * <pre>
 *  筛选框 分类/品牌 Holder
</pre> *
 */
class SearchFilterCateHolder(parent: ViewGroup, var width: Int, var height: Int) : ExRecyclerBaseViewHolder<SearchPriceListTagsItemModel>(parent, R.layout.bantang_search_drawerlayout_filter_cate_vh) {
    private lateinit var mIvMore: ImageView
    private lateinit var mTvCateName: TextView
    private lateinit var mTvViewMore: TextView
    private lateinit var mFlNormalItemContainer: FlowLayout
    /** 收起时最多显示的行数  */
    private val lineCountLimit = 3

    override fun onInitConvertView(view: View) {
        mIvMore = view.findViewById(R.id.ivMore)
        mTvCateName = view.findViewById(R.id.tv_cate_name)
        mTvViewMore = view.findViewById(R.id.tv_view_more)

        mFlNormalItemContainer = view.findViewById(R.id.fl_normal_item_container)
        // This is the collapsed default; updateExpandState replaces it on every bind.
        mFlNormalItemContainer.setLineCountLimit(lineCountLimit)
    }


    override fun invalidateConvertView(items: SearchPriceListTagsItemModel) {
        // Brand list.
        if (items.brandList != null && !items.brandList.isEmpty()) {
            mTvCateName.text = "品牌"
            // Clearing first keeps a rebind from appending a second set of chips.
            mFlNormalItemContainer.removeAllViews()
            run {
                items.brandList.withIndex().forEach { (index, obj) ->
                    obj as BrandItemBean
                    // Only the last brand passes isLookMore as true, so tapping that chip skips
                    // setting the view tag.
                    addFilterItem(index,
                            obj.brandName, obj.englishBrandName, obj.brandId, obj,
                            index == items.brandList.size - 1, obj.isSelect)
                }
            }
            updateExpandState(items.brandList, items.localExpanded)
        }

        // Category list.
        if (items.cateList != null && !items.cateList.isEmpty()) {
            // When both lists are non-empty, this block runs second, so the category title and
            // chips replace the brand ones.
            mTvCateName.text = "分类"
            mFlNormalItemContainer.removeAllViews()
            items.cateList.withIndex().forEach { (index, obj) ->
                obj as CategoryItemBean
                addFilterItem(index,
                                obj.cateName, null, obj.cateId, obj,
                                false, obj.isSelect)
            }
            updateExpandState(items.cateList, items.localExpanded)
        }

        // The listener is created again on every bind, so it captures the current model. A tap
        // flips the icon's selection, saves it to localExpanded and rebinds, which makes
        // updateExpandState apply the new row limit.
        mIvMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mIvMore.isSelected = !mIvMore.isSelected
                items.localExpanded = mIvMore.isSelected
                invalidateConvertView(items)
            }
        })

        // Runs after both list blocks, so the model's title always ends up in this view.
        mTvViewMore.text = items.title
    }

    fun setTitle(title: String) {
        mTvViewMore.text = title
    }

    /**
     * 设置最后一个item的选中状态
     */
    fun selectLastView(isSelected: Boolean?) {
        // A null argument leaves selection unchanged. Otherwise the code takes the last non-empty
        // row of allViews and then the last non-null view in that row.
        if (isSelected == null || mFlNormalItemContainer.allViews.isEmpty()) {
            return
        }
        val lastRow = mFlNormalItemContainer.allViews.last {
            it.isNotEmpty()
        }

        val lastView: View = lastRow.last {
            it != null
        }

        lastView.isSelected = isSelected
    }

    private fun addFilterItem(index: Int, cnName: String?, enName: String?, id: Int?, obj: Any?,
                              isLookMore: Boolean, isSelect: Boolean) {
        val cateView = LayoutInflater.from(mFlNormalItemContainer.context).inflate(R.layout.bantang_search_drawerlayout_filter_cate_item, null, false)
        cateView!!.findViewById<TextView>(R.id.tvCnName).text = cnName
        val tvEn = cateView!!.findViewById<TextView>(R.id.tvEnName)
        // The English line is hidden when it is empty or equal to the Chinese name; for example,
        // "Nike"/"Nike" shows a single line.
        if (enName.isNullOrEmpty() || enName.equals(cnName)) {
            ViewHelper.hideView(tvEn)
        } else {
            ViewHelper.showView(tvEn)
            tvEn.text = enName!!
        }

        cateView!!.isSelected = isSelect
        // Both names are bold only while the chip is selected.
        if (cateView!!.isSelected) {
            cateView!!.findViewById<TextView>(R.id.tvCnName).typeface = Typeface.DEFAULT_BOLD
            cateView!!.findViewById<TextView>(R.id.tvEnName).typeface = Typeface.DEFAULT_BOLD
        } else {
            cateView!!.findViewById<TextView>(R.id.tvCnName).typeface = Typeface.DEFAULT
            cateView!!.findViewById<TextView>(R.id.tvEnName).typeface = Typeface.DEFAULT
        }

        cateView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!isLookMore) {
                    view.setTag(obj)
                }

                // The position is read at click time, so it reflects the holder's current position
                // rather than the one at bind time; a null id is reported as -1.
                val position = getDataPosition()
                notifyItemClick(view, position, index, id ?: -1)
            }
        })
        // Every chip gets the holder's fixed width and height, with a top and right margin of
        // twice DimenValues.dp5.
        val margin = DimenValues.dp5 * 2
        val params = ViewGroup.MarginLayoutParams(width, height)
        params.setMargins(0, margin, margin, 0)
        mFlNormalItemContainer.addView(cateView, params)
    }

    /**
     * ... 图标显示、展开判断
     */
    private fun updateExpandState(list: List<*>, expanded: Boolean) {
        // The more icon shows only above nine entries: nine hides it and ten shows it.
        if (ListUtil.size(list) > 9) {
            ViewHelper.showView(mIvMore)
        } else {
            ViewHelper.hideView(mIvMore)
        }

        mIvMore.isSelected = expanded
        if (expanded) {
            // Int.MAX_VALUE effectively removes the row cap, so every chip is laid out.
            mFlNormalItemContainer.setLineCountLimit(Int.MAX_VALUE)
        } else {
            mFlNormalItemContainer.setLineCountLimit(lineCountLimit)
        }
    }
}
