/*
 * Child attach listener for staggered grids: each time a child view attaches, it finds that view's
 * holder and marks header and footer holders full-span so they cover every column; detaching does
 * nothing.
 */
package com.ex.sdk.android.widget.view.list.recycler.headfooter.span;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ViewHolderTypes;

/**
 * 针对S GridLayout nanager的头尾布局特别设置，让头尾布局占满整行
 *
 */
public class ExRecyclerHeadFooterStaggeredSpanAttacher implements RecyclerView.OnChildAttachStateChangeListener {

    private ExRecyclerView recyclerView;

    public ExRecyclerHeadFooterStaggeredSpanAttacher(ExRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // With no recycler view the holder cannot be looked up, so the child is left as it is.
        if (null == recyclerView) {
            return;
        }

        ExRecyclerBaseViewHolder holder = recyclerView.getExChildViewHolder(view);
        //  判断当前ViewHolder是否为头尾布局ViewHolder，否则直接返回
        if (!ViewHolderTypes.isHeaderOrFooter(holder)) {
            return;
        }

        // The cast needs the recycler view to use a StaggeredGridLayoutManager; with any other
        // manager the layout params are of another type and the cast throws.
        StaggeredGridLayoutManager.LayoutParams layoutParams
                = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        layoutParams.setFullSpan(true);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }
}
