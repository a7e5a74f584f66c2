/*
 * Grid span lookup that gives header and footer rows the full span count and hands every other
 * position to the lookup the grid manager had before this one.
 */
package com.ex.sdk.android.widget.view.list.recycler.headfooter.span;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;

/**
 * 针对GridLayout nanager的头尾布局特别设置，让头尾布局占满整行
 *
 */
public class ExRecyclerHeadFooterGridSpanSizeLookUp extends GridLayoutManager.SpanSizeLookup {

    private ExRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private GridLayoutManager.SpanSizeLookup delegateLookup;

    public ExRecyclerHeadFooterGridSpanSizeLookUp(ExRecyclerView recyclerView, GridLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // Captures the manager's current lookup once, so this must be built before it is installed
        // on the manager; if built after, the delegate would be this object and getSpanSize would
        // call itself.
        delegateLookup = layoutManager.getSpanSizeLookup();
    }

    @Override
    public int getSpanSize(int position) {
        // Without the view or the manager there is no span count to read, so each position takes a
        // single column.
        if (recyclerView == null || layoutManager == null) {
            return 1;
        }
        //  针对头尾布局，返回总spanCount占满整个item行，而不是一个item宽度
        if (1000 ==
                recyclerView.getExAdapterItemViewType(position)
                || 1001 ==
                recyclerView.getExAdapterItemViewType(position)) {
            // View types 1000 and 1001 are the ones ViewHolderTypes counts as header and footer;
            // with a span count of 3 such a row returns 3 and fills the whole row.
            return layoutManager.getSpanCount();
        }
        // Other items keep the delegate's size, or one column when the manager had no lookup.
        return delegateLookup != null ? delegateLookup.getSpanSize(position) : 1;
    }
}
