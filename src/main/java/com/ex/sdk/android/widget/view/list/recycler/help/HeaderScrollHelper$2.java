package com.ex.sdk.android.widget.view.list.recycler.help;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderScrollHelper$2 extends RecyclerView.OnScrollListener {

    HeaderScrollHelper helper;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (helper.attached) {
            helper.offset = helper.headerHolder.getLayout().getBottom();
            if (helper.listener != null) {
                helper.listener.onOffsetChanged(helper.offset);
            }
        } else if (helper.offset == Integer.MIN_VALUE) {
            if (helper.listener != null) {
                helper.listener.onOffsetChanged(0);
            }
            helper.offset = 0;
        }
    }

}
