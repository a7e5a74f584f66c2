/*
 * Tracks whether a header holder is attached and how far it reaches into the list, and reports
 * both through HeaderStateListener. The attacher callback writes the shared attached, headerHolder
 * and offset fields, and the scroll listener reads them on each scroll to decide which offset, if
 * any, to report.
 */
package com.ex.sdk.android.widget.view.list.recycler.help;

import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.widget.view.list.recycler.attacher.ExRecyclerChildAttacher;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.header.ExRecyclerHeaderViewHolder;

/**
 * 头部滚动状态工具 (已弃用)
 *
 */
@Deprecated
public class HeaderScrollHelper {

    HeaderStateListener listener;
    ExRecyclerHeaderViewHolder headerHolder;
    /**
     * Last offset reported; Integer.MIN_VALUE after a detach means a zero still has to be sent,
     * while the default 0 means nothing is pending.
     */
    int offset;
    boolean attached;

    final ExRecyclerChildAttacher<ExRecyclerHeaderViewHolder> headerAttacher = new ExRecyclerChildAttacher<ExRecyclerHeaderViewHolder>() {

        @Override
        public void onChildAttached(ExRecyclerView recyclerView, ExRecyclerHeaderViewHolder holder) {
            attached = true;
            headerHolder = holder;
            if (listener != null) {
                listener.onAttachedChanged(true);
            }
        }

        @Override
        public void onChildDetached(ExRecyclerView recyclerView, ExRecyclerHeaderViewHolder holder) {
            attached = false;
            // The sentinel makes the next scroll while detached report 0 exactly once.
            offset = Integer.MIN_VALUE;
            if (listener != null) {
                listener.onAttachedChanged(false);
            }
        }

    };

    final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (attached) {
                // The offset is the header layout's bottom edge inside the recycler view, e.g. a
                // 200-pixel header scrolled up by 80 gives 120.
                offset = headerHolder.getLayout().getBottom();
                if (listener != null) {
                    listener.onOffsetChanged(offset);
                }
            } else if (offset == Integer.MIN_VALUE) {
                if (listener != null) {
                    listener.onOffsetChanged(0);
                }
                // Resetting to 0 stops further reports until the header attaches again.
                offset = 0;
            }
        }

    };

    public interface HeaderStateListener {

        void onAttachedChanged(boolean attached);

        void onOffsetChanged(int offset);
    }
}
