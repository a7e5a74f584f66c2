/*
 * Extends RecyclerView around ExRecyclerBaseAdapter. The footer view and callback, the load-more
 * flag, strict mode and page size can be set before any adapter exists. They are kept in fields
 * and handed over in setExAdapter; after that the setters go straight to the adapter.
 * setLayoutManager makes header and footer rows span the full width for grid and staggered
 * managers, and asks an optional SpanCalculator about ordinary rows. The other getters delegate to
 * getExAdapter and fall back to 0, false, null or NO_POSITION when no ExRecyclerBaseAdapter is
 * set, while the next page number is derived from a start number and a current number.
 */
package com.ex.sdk.android.widget.view.list.recycler.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.ExRecyclerFooterViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterLoadCallback;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.header.ExRecyclerHeaderViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.ExRecyclerHeadFooterGridSpanSizeLookUp;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.ExRecyclerHeadFooterStaggeredSpanAttacher;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.SpanCalculator;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 对RecyclerView的扩展封装
 */
public class ExRecyclerView extends RecyclerView {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the call reports isSupported, void
     * methods return at once and the others return its result instead of running their body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FooterView moreRefresher; // 保存Footer的View，在设置Adapter时再交给Adapter
    /**
     * Pending together with moreRefresher: both are given to the adapter and then cleared in
     * setExAdapter.
     */
    private FooterLoadCallback footerCallback;

    /**
     * Unlike the footer fields, this is kept after being handed over, so every adapter later set
     * through setExAdapter receives the latest value.
     */
    private boolean moreRefreshEnabled; // 控制是否可以进行上拉刷新

    /**
     * 上拉加载与自动加载
     */
    private boolean pageTurningStrictMode = true;
    /**
     * Given to the adapter's setLoadingPosition, both in setExAdapter and from setPageTurningSize.
     */
    private int pageTurningSize = 20;
    /**
     * Never sent to the adapter; it only feeds getPageTurningNextNum while no page is current.
     */
    private int pageTurningStartNum = 0;
    /**
     * -1 stands for no current page, which makes getPageTurningNextNum fall back to the start
     * number.
     */
    private int pageTurningCurrentNum = -1;
    private int pageTurningLoadingNum = -1;

    /**
     * GridLayoutManager下，Header与Footer以外的条目所占列数由SpanCalculator提供
     */
    private SpanCalculator spanSizeProvider;

    public ExRecyclerView(Context context) {
        super(context);
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (PatchProxy.proxy(new Object[]{layout},
                this,
                changeQuickRedirect,
                false,
                3536,
                new Class[]{RecyclerView.LayoutManager.class},
                void.class).isSupported) {
            return;
        }
        // The manager is installed first, and the span handling is then attached to that same
        // manager.
        super.setLayoutManager(layout);
        setHeaderFooterLayoutSpan(layout);
    }

    /**
     * 对于GridLayoutManager或者StaggeredGridLayoutManager，适配Header和Footer
     */
    private void setHeaderFooterLayoutSpan(LayoutManager layoutManager) {
        if (PatchProxy.proxy(new Object[]{layoutManager},
                this,
                changeQuickRedirect,
                false,
                3537,
                new Class[]{RecyclerView.LayoutManager.class},
                void.class).isSupported) {
            return;
        }

        // A staggered manager has no span lookup, so full-width header and footer rows are handled
        // per child as each one attaches.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            addOnChildAttachStateChangeListener(new ExRecyclerHeadFooterStaggeredSpanAttacher(this));

        } else if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) layoutManager;
            // setSpanSizeLookup replaces any lookup already on the manager, so per-row spans
            // belong in a SpanCalculator rather than in a lookup set beforehand.
            glm.setSpanSizeLookup(new ExRecyclerHeadFooterGridSpanSizeLookUp(this, glm) {
                // This anonymous class declares its own field of the same name, and its
                // getSpanSize hands that field to PatchProxy.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{position},
                            this,
                            changeQuickRedirect,
                            false,
                            3577,
                            new Class[]{int.class},
                            int.class);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }

                    // Header(1000)与Footer(1001)占满整行；其他条目由spanSizeProvider决定，未设置时占1列
                    if (1000 == getExAdapterItemViewType(position)
                            || 1001 == getExAdapterItemViewType(position)) {
                        // With 3 columns, header and footer rows return 3, while an ordinary row
                        // returns 1 unless spanSizeProvider says otherwise.
                        return glm.getSpanCount();
                    }
                    // The provider gets the position converted by the adapter's toDataPosition,
                    // plus the column count; with a plain adapter the type lookup gives 0 and the
                    // position passed is NO_POSITION.
                    return spanSizeProvider == null ? 1 : spanSizeProvider.computeSpan(getExAdapterDataPosition(position), glm.getSpanCount());
                }
            });
        }
    }

    /**
     * Ex adapters go through setExAdapter so pending footer and paging settings reach them; a
     * plain adapter or null goes straight to RecyclerView and leaves the pending values in place.
     */
    @Deprecated
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof ExRecyclerBaseAdapter) {
            setExAdapter((ExRecyclerBaseAdapter) adapter);

        } else {
            super.setAdapter(adapter);
        }
    }

    /**
     * Returns whatever was set, Ex or plain; getExAdapter narrows it to the Ex type.
     */
    @Deprecated
    @Override
    public Adapter getAdapter() {
        return super.getAdapter();
    }

    public void setExAdapter(ExRecyclerBaseAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter},
                this,
                changeQuickRedirect,
                false,
                3538,
                new Class[]{ExRecyclerBaseAdapter.class},
                void.class).isSupported) {
            return;
        }

        // The four settings are applied before super.setAdapter, so the adapter is configured by
        // the time RecyclerView first asks it for items; a null adapter receives nothing, and the
        // pending values stay for the next one.
        if (null != adapter) {
            adapter.setFooter(moreRefresher, footerCallback);
            adapter.setLoadMoreEnabled(moreRefreshEnabled);
            adapter.setLoadingState(pageTurningStrictMode);
            adapter.setLoadingPosition(pageTurningSize);

            // Clearing makes the footer a one-time handoff: a later adapter set here gets a null
            // view and callback unless setMoreRefresher runs again while no Ex adapter is
            // attached.
            moreRefresher = null;
            footerCallback = null;
        }

        super.setAdapter(adapter);
    }


    /**
     * Returns null both when no adapter is set and when a plain one is; the Ex getters below rely
     * on this to choose their fallback.
     */
    public ExRecyclerBaseAdapter getExAdapter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3539,
                new Class[0],
                ExRecyclerBaseAdapter.class);
        if (result.isSupported) {
            return (ExRecyclerBaseAdapter) result.result;
        }
        Adapter adapter = super.getAdapter();
        if (adapter instanceof ExRecyclerBaseAdapter) {
            return (ExRecyclerBaseAdapter) adapter;
        }
        return null;
    }

    public ExRecyclerBaseViewHolder getExChildViewHolder(View child) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{child},
                this,
                changeQuickRedirect,
                false,
                3540,
                new Class[]{View.class},
                ExRecyclerBaseViewHolder.class);
        if (result.isSupported) {
            return (ExRecyclerBaseViewHolder) result.result;
        }

        // Holders of any other type give null rather than a cast error.
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ExRecyclerBaseViewHolder) {
            return (ExRecyclerBaseViewHolder) holder;
        }
        return null;
    }

    public int getExAdapterItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3541,
                new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 when a plain adapter is set, however many items it holds; otherwise it counts
        // every adapter position via getItemCount, whereas getExAdapterDataItemCount asks the
        // adapter's getDataCount.
        if (getExAdapter() == null) {
            return 0;
        }
        return super.getAdapter().getItemCount();
    }

    public int getExAdapterDataItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3542,
                new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        ExRecyclerBaseAdapter adapter = getExAdapter();
        if (null != adapter) {
            return adapter.getDataCount();
        }
        return 0;
    }

    /**
     * 获取ExRecyclerBaseAdapter中对应的itemViewType
     */
    public int getExAdapterItemViewType(int adapterPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adapterPosition},
                this,
                changeQuickRedirect,
                false,
                3544,
                new Class[]{int.class},
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (getExAdapter() == null) { // 当设置的是普通Adapter时，getExAdapter()返回null
            return 0;
        }

        // Read through RecyclerView's own adapter reference; the grid span lookup compares the
        // result with the header and footer types.
        return super.getAdapter().getItemViewType(adapterPosition);
    }

    /**
     * 获取ExRecyclerBaseAdapter中对应的position
     */
    public int getExAdapterDataPosition(int adapterPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adapterPosition},
                this,
                changeQuickRedirect,
                false,
                3545,
                new Class[]{int.class},
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        ExRecyclerBaseAdapter adapter = getExAdapter();
        // NO_POSITION is RecyclerView's -1, returned when no Ex adapter is set; the conversion
        // itself is done by the adapter's toDataPosition.
        return adapter == null ? NO_POSITION : adapter.toDataPosition(adapterPosition);
    }


    /*Header start*/
    // header
    public boolean hasExAdapterHeader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3550,
                new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (getExAdapter() == null) {
            return false;
        }
        return getExAdapter().hasHeader();
    }

    // header
    public ExRecyclerHeaderViewHolder getExAdapterHeader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3551,
                new Class[0],
                ExRecyclerHeaderViewHolder.class);
        if (result.isSupported) {
            return (ExRecyclerHeaderViewHolder) result.result;
        }
        ExRecyclerBaseAdapter adapter = getExAdapter();
        return adapter == null ? null : adapter.getHeaderHolder();
    }

    // header
    public int getExAdapterHeaderChildCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3552,
                new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (getExAdapter() == null) {
            return 0;
        }
        // Returns the adapter's getHeaderHeight value as it stands, or 0 without an Ex adapter.
        return getExAdapter().getHeaderHeight();
    }
    /*Header end*/


    /*Footer start*/
    // footer
    public ExRecyclerFooterViewHolder getExAdapterFooter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3558,
                new Class[0],
                ExRecyclerFooterViewHolder.class);
        if (result.isSupported) {
            return (ExRecyclerFooterViewHolder) result.result;
        }
        ExRecyclerBaseAdapter adapter = getExAdapter();
        return adapter == null ? null : adapter.getFooterHolder();
    }

    // footer
    public boolean hasExAdapterFooter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3559,
                new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (getExAdapter() == null) {
            return false;
        }
        return getExAdapter().hasFooter();
    }

    // footer
    public int getExAdapterFooterChildCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3560,
                new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (getExAdapter() == null) {
            return 0;
        }
        // Returns the adapter's getFooterHeight value as it stands, or 0 without an Ex adapter.
        return getExAdapter().getFooterHeight();
    }
    /*Footer end*/


    /**
     * 设置上拉加载更多时的刷新Footer view
     */
    public void setMoreRefresher(@Nullable FooterView refresher, @Nullable FooterLoadCallback callback) {
        if (PatchProxy.proxy(new Object[]{refresher, callback},
                this,
                changeQuickRedirect,
                false,
                3563,
                new Class[]{FooterView.class, FooterLoadCallback.class},
                void.class).isSupported) {
            return;
        }
        // Before an Ex adapter exists, the pair is kept for setExAdapter; once one is attached, it
        // goes straight to the adapter and is not kept here, so getMoreRefresher then reads it
        // back from the adapter.
        ExRecyclerBaseAdapter adapter = getExAdapter();
        if (null == adapter) {
            moreRefresher = refresher;
            footerCallback = callback;

        } else {
            adapter.setFooter(refresher, callback);
        }
    }

    public FooterView getMoreRefresher() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3564,
                new Class[0],
                FooterView.class);
        if (result.isSupported) {
            return (FooterView) result.result;
        }
        ExRecyclerBaseAdapter adapter = getExAdapter();
        // Without an Ex adapter this returns the pending view, which is null if setExAdapter has
        // already handed it on.
        if (null == adapter) {
            return moreRefresher;
        }
        return adapter.getFooterView();
    }

    /**
     * 显示上拉加载更多
     */
    public void showLoadingMore() {
        if (PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3565,
                new Class[0],
                void.class).isSupported) {
            return;
        }
        // Nothing is stored when no Ex adapter is set, so a call made before setExAdapter has no
        // later effect.
        if (null != getExAdapter()) {
            getExAdapter().showLoading();
        }
    }

    /**
     * 隐藏上拉加载更多
     */
    public void hideLoadingMore() {
        if (PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3566,
                new Class[0],
                void.class).isSupported) {
            return;
        }
        // As with showLoadingMore, the call has no effect at all while no Ex adapter is set.
        if (null != getExAdapter()) {
            getExAdapter().hideLoading();
        }
    }

    /**
     * 设置是否可以上拉加载更多
     */
    public void setMoreRefreshEnable(boolean loadMoreEnable) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(loadMoreEnable ? (byte) 1 : (byte) 0)},
                this,
                changeQuickRedirect,
                false,
                3567,
                new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        // Stored before forwarding so setExAdapter can pass the flag to adapters set later.
        moreRefreshEnabled = loadMoreEnable;
        if (null != getExAdapter()) {
            getExAdapter().setLoadMoreEnabled(loadMoreEnable);
        }
    }

    /*上拉加载与自动加载与Adapter交互*/
    public boolean isPageTurningEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3568,
                new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ExRecyclerBaseAdapter adapter = getExAdapter();
        if (null == adapter) {
            return false;
        }
        // Reports the adapter's isLoading value, or false when no Ex adapter is set.
        return adapter.isLoading();
    }

    public void setPageTurningStartNum(int pageTurningStartNum) {
        // Affects only getPageTurningNextNum, and only while pageTurningCurrentNum is -1.
        this.pageTurningStartNum = pageTurningStartNum;
    }

    public void setPageTurningSize(int pageTurningSize) {
        if (PatchProxy.proxy(new Object[]{pageTurningSize},
                this,
                changeQuickRedirect,
                false,
                3570,
                new Class[]{int.class},
                void.class).isSupported) {
            return;
        }
        // Kept so a later setExAdapter passes the same value to setLoadingPosition.
        this.pageTurningSize = pageTurningSize;
        if (null != getExAdapter()) {
            getExAdapter().setLoadingPosition(pageTurningSize);
        }
    }

    public void setPageTurningStrictMode(boolean pageTurningStrictMode) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(pageTurningStrictMode ? (byte) 1 : (byte) 0)},
                this,
                changeQuickRedirect,
                false,
                3571,
                new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }
        // Kept for setExAdapter as well as forwarded to the current adapter's setLoadingState.
        this.pageTurningStrictMode = pageTurningStrictMode;
        if (null != getExAdapter()) {
            getExAdapter().setLoadingState(pageTurningStrictMode);
        }
    }

    public int getPageTurningNextNum() {
        // Example: start 1 with current -1 gives 1; current 4 gives 5, whatever the start number.
        if (pageTurningCurrentNum == -1) {
            return pageTurningStartNum;
        }
        return pageTurningCurrentNum + 1;
    }

    public int getPageTurningLoadingNum() {
        return pageTurningLoadingNum;
    }

    public int getPageTurningCurrentNum() {
        return pageTurningCurrentNum;
    }

    public int getPageTurningSize() {
        return pageTurningSize;
    }

    /*列数计算*/
    public ExRecyclerView setSpanSizeProvider(SpanCalculator spanSizeProvider) {
        // Only the grid lookup reads it and nothing here requests a layout, so the new calculator
        // applies from the next layout pass; this is returned for chaining.
        this.spanSizeProvider = spanSizeProvider;
        return this;
    }

}
