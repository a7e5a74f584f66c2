package com.ex.sdk.android.widget.view.list.recycler.attacher;

import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;

public class StatRecyclerViewAttacherV2$1 extends RecyclerView.OnScrollListener {
    StatRecyclerViewAttacherV2 attacher;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the settle to idle triggers a check. It is not forced, so only items that newly
        // pass the threshold dispatch.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            attacher.performRecyclerViewStatShow((ExRecyclerView) recyclerView, false);
        }
    }
}
