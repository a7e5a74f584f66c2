/*
 * Redeclares the inherited default as abstract, so implementers and lambdas must supply
 * onRecyclerViewItemClick, and onItemClick then runs only if they call it.
 */
package com.ex.sdk.android.widget.view.list.recycler.listener.item;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerViewItemClickListener extends ExRecyclerItemListener {

    @Override
    void onRecyclerViewItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int viewType, View view,
                                 int dataPosition, int sectionPosition, int sectionChildPosition, Intent intent, Object data);
}
