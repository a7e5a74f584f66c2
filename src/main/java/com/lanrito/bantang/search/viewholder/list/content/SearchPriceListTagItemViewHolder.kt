/*
 * Shows one outer-list row that holds a horizontal strip of tags, rebuilding the inner adapter
 * whenever the row is bound. Taps on an inner tag are passed up through the outer item-click path,
 * carrying both the row position and the tag position. Tag exposure is reported through a stat
 * attacher that watches inner children attach and forwards each visible tag to the optional
 * listener. onInitConvertView must run before binding or performRecyclerViewStatShow, since they
 * use its lateinit fields, and the attached flag from the window callbacks limits when a manual
 * stat pass runs.
 */
package com.lanrito.bantang.search.viewholder.list.content

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener
import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder
import com.lanrito.bantang.search.R
import com.lanrito.bantang.search.adapter.SearchRecTagItemAdapter
import com.lanrito.bantang.search.decoration.SearchContentItemDecoration
import com.lanrito.bantang.search.model.list.content.SearchPriceListTagsItemModel
import com.lanrito.bantang.search.model.list.content.SearchRecTagsItemModel

class SearchPriceListTagItemViewHolder(parent: ViewGroup, listener : OnRecTagsListener?
) : ExRecyclerBaseViewHolder<SearchPriceListTagsItemModel>(parent, R.layout.bantang_search_price_list_tag_list_layout),
    StatRecyclerViewNewAttacher.DataItemListener {

    private lateinit var recyclerView: ExRecyclerView
    private lateinit var tagAdapter: SearchRecTagItemAdapter
    private lateinit var attacher: StatRecyclerViewNewAttacher

    /**
     * Set and cleared by the adapter's attach and detach callbacks below, and read only by
     * performRecyclerViewStatShow.
     */
    var mIsAttached = false

    var mListener: OnRecTagsListener? = listener

    override fun onInitConvertView(convertView: View) {
        recyclerView = convertView.findViewById(R.id.recyclerview)
        tagAdapter = SearchRecTagItemAdapter()
        // A grid with span count 1 and horizontal orientation lays the tags out as a single
        // scrolling row.
        recyclerView.layoutManager = GridLayoutManager(getConvertView().context, 1).apply { orientation = RecyclerView.HORIZONTAL }
        recyclerView.setExAdapter(tagAdapter)
        tagAdapter.setItemListener(object : ExRecyclerItemListener {
            override fun onItemClick(adapter: RecyclerView.Adapter<*>?, holder: RecyclerView.ViewHolder?, viewType: Int, view: View?, dataPos: Int, extra1: Int, extra2: Int, intent: Intent?, `object`: Any?) {
                // The clicked object is stored on the row view before notifying, so whoever
                // handles the outer click can read which tag was tapped.
                convertView.tag = `object`
                notifyItemClick(convertView, getDataPosition(), dataPos, -1)
            }
        })

        // The attacher is added as a child attach listener so it sees tags scrolling into view,
        // and this holder receives its show events.
        attacher = StatRecyclerViewNewAttacher(recyclerView)
        recyclerView.addOnChildAttachStateChangeListener(attacher)
        recyclerView.addItemDecoration(SearchContentItemDecoration())
        attacher.setDataItemListener(this)
    }

    override fun onRecyclerViewDataItemStatShow(erv: RecyclerView?, adapter: RecyclerView.Adapter<*>?, viewHolder: ExRecyclerBaseViewHolder<*>?, viewType: Int, view: View?, dataPos: Int, obj: Any?) {
        // The tag is looked up again from the adapter by position and may be null; the listener
        // gets both the tag and its position.
        mListener?.onRecTagsStatView((tagAdapter.getItem(dataPos) as SearchRecTagsItemModel?), dataPos)
    }

    override fun invalidateConvertView(item: SearchPriceListTagsItemModel) {
        // A missing tag list becomes an empty list, so a reused row shows no tags rather than the
        // previous item's tags.
        tagAdapter.items = item.tagsList ?: ArrayList()
        tagAdapter.notifyDataSetChanged()
    }

    override fun onAdapterViewAttachedToWindow() {
        mIsAttached = true
    }

    override fun onAdapterViewDetachedFromWindow() {
        mIsAttached = false
    }

    /**
     * Runs the stat pass over the visible tags while this holder is attached.
     */
    fun performRecyclerViewStatShow() {
        // This skips the pass when the row is off screen, so exposure is not reported for tags
        // that cannot be seen.
        if (mIsAttached) {
            attacher.performStatShow()
        }
    }

    /**
     * Callback for exposure of single tags; it is optional and may be null.
     */
    interface OnRecTagsListener {
        fun onRecTagsStatView(tagsItemModel: SearchRecTagsItemModel?, pos : Int)
    }

}
