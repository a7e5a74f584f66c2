/*
 * Base adapter for lists with several item types, all bound through ExRecyclerBaseViewHolder; both
 * accessors return the same getItem result for a data position.
 */
package com.ex.sdk.android.widget.view.list.recycler.core;

import androidx.annotation.Nullable;

import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;

/**
 * 多类型列表Adapter：每种数据项类型各用自己的ViewHolder
 */
public abstract class ExRecyclerMultiAdapter<ITEM> extends ExRecyclerBaseAdapter<ITEM, ExRecyclerBaseViewHolder> {

    @Nullable
    public ITEM getDataItem(int dataPosition) {
        return getItem(dataPosition);
    }

    /**
     * Same result as getDataItem; callers may use either name.
     */
    @Nullable
    public ITEM getItemData(int dataPosition) {
        return getItem(dataPosition);
    }
}
