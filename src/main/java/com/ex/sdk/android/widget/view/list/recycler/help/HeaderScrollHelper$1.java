package com.ex.sdk.android.widget.view.list.recycler.help;

import com.ex.sdk.android.widget.view.list.recycler.attacher.ExRecyclerChildAttacher;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.header.ExRecyclerHeaderViewHolder;

public class HeaderScrollHelper$1 extends ExRecyclerChildAttacher<ExRecyclerHeaderViewHolder> {

    HeaderScrollHelper helper;

    @Override
    public void onChildAttached(ExRecyclerView recyclerView, ExRecyclerHeaderViewHolder holder) {
        helper.attached = true;
        // Kept so the scroll listener can read the header's bottom edge while attached.
        helper.headerHolder = holder;
        if (helper.listener != null) {
            helper.listener.onAttachedChanged(true);
        }
    }

    @Override
    public void onChildDetached(ExRecyclerView recyclerView, ExRecyclerHeaderViewHolder holder) {
        helper.attached = false;
        // MIN_VALUE makes the next scroll report offset 0 once.
        helper.offset = Integer.MIN_VALUE;
        if (helper.listener != null) {
            helper.listener.onAttachedChanged(false);
        }
    }

}
