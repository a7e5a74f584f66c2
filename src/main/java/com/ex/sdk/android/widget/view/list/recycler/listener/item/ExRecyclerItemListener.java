/*
 * Item click callback with two entry points, both doing nothing by default.
 * onRecyclerViewItemClick forwards every argument unchanged to onItemClick, so an implementer may
 * override either one.
 */
package com.ex.sdk.android.widget.view.list.recycler.listener.item;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项点击监听：数据位置、section内位置、section，以及随点击分发的意图与数据
 */
public interface ExRecyclerItemListener {

    default void onItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int viewType, View view,
                             int dataPosition, int sectionPosition, int sectionChildPosition, Intent intent, Object data) {
    }

    default void onRecyclerViewItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int viewType, View view,
                                         int dataPosition, int sectionPosition, int sectionChildPosition, Intent intent, Object data) {
        // Because of this pass-through, an implementer that overrides only onItemClick still
        // receives clicks dispatched through onRecyclerViewItemClick.
        onItemClick(adapter, holder, viewType, view, dataPosition, sectionPosition, sectionChildPosition, intent, data);
    }
}
