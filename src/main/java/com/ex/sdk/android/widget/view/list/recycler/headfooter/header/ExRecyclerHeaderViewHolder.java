/*
 * Header holder that is just a LinearLayout container with the chosen orientation; creating the
 * layout and adding child views all come from the linear base holder.
 */
package com.ex.sdk.android.widget.view.list.recycler.headfooter.header;

import android.content.Context;

import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseLinearViewHolder;

/**
 * 头部布局ViewHolder
 */
public class ExRecyclerHeaderViewHolder extends ExRecyclerBaseLinearViewHolder {

    public ExRecyclerHeaderViewHolder(Context context, int orientation) {
        super(context, orientation);
    }

}
