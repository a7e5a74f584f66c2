/*
 * Drives paged load-more on an ExRecyclerBaseAdapter. setItems replaces the data and refreshAll
 * recomputes the footer state with a full change notice, while addItems appends a page and
 * notifyItemsAdded reports only the inserted range. Both paths set the footer's loading flag from
 * enabled and turn the footer on only while isWithinRange accepts the current page. Both then mark
 * the helper loaded, and setLoadMoreEnabled reads that flag. setPageSize and setReversed are read
 * at call time, so they take effect on the next page call.
 */
package com.ex.sdk.android.widget.view.list.recycler.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 上拉加载辅助类，基于ExRecyclerBaseAdapter方式
 */
public class ExRecyclerPagingHelper<ITEM> {

    /**
     * Passed to every PatchProxy.proxy call in this class; when that call reports isSupported, the
     * method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled; // 是否允许上拉加载更多
    private int pageSize; // 单页数量
    private boolean reversed = false; // 是否逆序加载

    /**
     * Only markLoaded writes it and nothing here clears it, so after the first refreshAll or
     * addItems it stays true for the helper's life.
     */
    private boolean loaded; // 是否已加载

    private ExRecyclerBaseAdapter<ITEM, ?> adapter;

    /**
     * 构造方法
     */
    public ExRecyclerPagingHelper(ExRecyclerBaseAdapter<ITEM, ?> adapter) {
        // The adapter may be null for setLoadMoreEnabled, showLoading and hideLoading, which then do
        // nothing. The item methods call it without a check.
        this.adapter = adapter;
    }

    public void setReversed(boolean reversed) {
        // When true, isWithinRange keeps the footer on for pages at or below 0 and turns it off
        // for any positive page.
        this.reversed = reversed;
    }

    public void setPageSize(int pageSize) {
        // Read by isWithinRange on each page call; left at 0, a non-reversed list never enables
        // the footer for any page of 0 or more.
        this.pageSize = pageSize;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // The boolean is boxed as a byte, 1 for true and 0 for false, to fit the PatchProxy
        // argument array.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)},
                this,
                changeQuickRedirect,
                false,
                3476,
                new Class[]{boolean.class},
                void.class).isSupported) {
            return;
        }

        // Stored even without an adapter, because refreshAll and notifyItemsAdded read it later
        // when they set the footer loading flag.
        this.enabled = enabled;
        if (null != adapter) {
            // The loading footer shows only once something has been loaded. Enabling earlier
            // leaves it off until refreshAll or addItems runs.
            adapter.setFooterLoading(enabled && isLoaded());
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3478,
                new Class[0],
                void.class).isSupported) {
            return;
        }

        if (null != adapter) {
            // Only the adapter's footer changes; enabled and loaded keep their values.
            adapter.startFooter();
        }
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0],
                this,
                changeQuickRedirect,
                false,
                3479,
                new Class[0],
                void.class).isSupported) {
            return;
        }

        if (null != adapter) {
            adapter.finishFooter();
        }
    }

    public void setItems(List<ITEM> items, int currentPage) {
        if (PatchProxy.proxy(new Object[]{items, currentPage},
                this,
                changeQuickRedirect,
                false,
                3480,
                new Class[]{List.class, int.class},
                void.class).isSupported) {
            return;
        }

        // The data is swapped before refreshAll so its full change notice covers the new list.
        adapter.setItems(items);
        refreshAll(currentPage);
    }

    public void refreshAll(int currentPage) {
        if (PatchProxy.proxy(new Object[]{currentPage},
                this,
                changeQuickRedirect,
                false,
                3484,
                new Class[]{int.class},
                void.class).isSupported) {
            return;
        }

        // Footer flags are set before notifyDataSetChanged so the rebind it schedules draws the
        // footer in its new state.
        adapter.setFooterLoading(enabled);
        adapter.setFooterEnabled(isWithinRange(currentPage));
        adapter.notifyDataSetChanged();
        // From here on, setLoadMoreEnabled(true) shows the loading footer at once instead of
        // waiting for data.
        markLoaded();
    }

    /**
     * 上拉加载更多时，添加数据
     */
    public void addItems(List<ITEM> items, int currentPage) {
        if (PatchProxy.proxy(new Object[]{items, currentPage},
                this,
                changeQuickRedirect,
                false,
                3485,
                new Class[]{List.class, int.class},
                void.class).isSupported) {
            return;
        }

        adapter.addItems(items);
        // A null list counts as 0 added, so only the footer state and the loaded flag change.
        notifyItemsAdded(items == null ? 0 : items.size(), currentPage);
    }

    private void notifyItemsAdded(int addedCount, int currentPage) {
        if (PatchProxy.proxy(new Object[]{addedCount, currentPage},
                this,
                changeQuickRedirect,
                false,
                3489,
                new Class[]{int.class, int.class},
                void.class).isSupported) {
            return;
        }

        // Computed after addItems, so the new rows start addedCount before the end of the data:
        // a header, 20 old and 10 new give 21.
        int positionStart = adapter.getDataCount() - addedCount + (adapter.hasHeader() ? 1 : 0);
        adapter.setFooterLoading(enabled);
        adapter.setFooterEnabled(isWithinRange(currentPage));
        // An empty page sends no insert notice but still updates the footer from currentPage, so a
        // final empty page can still switch the footer off.
        if (addedCount != 0) {
            adapter.notifyItemRangeInserted(positionStart, addedCount);
        }
        markLoaded();
    }

    private void markLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    private boolean isWithinRange(int currentPage) {
        // With pageSize 3, pages 0 to 2 return true and page 3 returns false; when reversed, page
        // 0 or -1 returns true and page 1 returns false.
        return reversed ? currentPage <= 0 : currentPage < pageSize;
    }

}
