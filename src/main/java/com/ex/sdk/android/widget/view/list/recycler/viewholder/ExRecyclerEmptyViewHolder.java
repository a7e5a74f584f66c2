/*
 * Holder whose root is a blank View with wrap_content RecyclerView layout params, created with the
 * parent's context only, and whose binding does nothing.
 */
package com.ex.sdk.android.widget.view.list.recycler.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 空ViewHolder，使用一个空View作为根视图
 */

public class ExRecyclerEmptyViewHolder extends ExRecyclerBaseViewHolder {

    public ExRecyclerEmptyViewHolder(ViewGroup parent) {
        super(createEmptyView(parent));
    }

    /**
     * Empty override, so the base default call to onInitConvertView is never reached.
     */
    @Override
    public void onBindView(View convertView) {

    }

    private static View createEmptyView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }
}
