package com.ex.sdk.android.widget.view.list.recycler.attacher;

import androidx.recyclerview.widget.RecyclerView;

public class StatRecyclerViewAttacherV2$3 extends RecyclerView.AdapterDataObserver {
    StatRecyclerViewAttacherV2 attacher;

    @Override
    public void onChanged() {
        super.onChanged();
        // Every data change schedules a non-forced recheck. It does nothing unless the attacher is
        // attached.
        attacher.postShowCheck();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        attacher.postShowCheck();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        attacher.postShowCheck();
    }
}
