package com.ex.sdk.android.widget.view.list.recycler.help;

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
     * Header layout bottom while attached; Integer.MIN_VALUE marks a detach whose zero offset has
     * not been reported yet.
     */
    int offset;
    boolean attached;

    public interface HeaderStateListener {

        void onAttachedChanged(boolean attached);

        void onOffsetChanged(int offset);
    }
}
