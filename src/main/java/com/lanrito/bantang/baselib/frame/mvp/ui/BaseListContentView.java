/*
 * Builds a list screen's content view in code: a FrameLayout root holding a SwipeRefreshLayout
 * that wraps an ExRecyclerView, configured once from a builder. Pull and footer load-more gestures
 * call into the IListViewer, and presenter results come back through bindData and bindMoreData
 * into the adapter. The show methods only drive the refresh spinner and the footer's failure
 * state.
 */
package com.lanrito.bantang.baselib.frame.mvp.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ex.sdk.android.widget.view.list.recycler.attacher.StatRecyclerViewNewAttacher;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerBaseAdapter;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.ExRecyclerFooterViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterLoadCallback;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterRefresherView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.span.SpanCalculator;
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener;
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.IViewerDelegation;
import com.lanrito.bantang.baselib.frame.mvp.delagation.view.MvpMoreViewerDelegation;
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页的内容视图：下拉刷新布局包着ExRecyclerView；下拉刷新与加载更多交给列表页的V层，P层的结果经V层写进Adapter
 */
public class BaseListContentView<ITEM, ADAPTER extends ExRecyclerBaseAdapter> implements IListContentView,
        SwipeRefreshLayout.OnRefreshListener, FooterLoadCallback {

    /**
     * The viewer that refresh and load-more gestures are forwarded to.
     */
    private final IListViewer<?, ?> viewer;
    private final ADAPTER adapter;
    private final SwipeRefreshLayout refreshLayout;
    /** The refresh layout, and over it what pages dock at its edges (a buy bar, a filter). */
    private final FrameLayout rootView;
    private final ExRecyclerView recyclerView;

    /**
     * Protected, so built through RecyclerAttacherBuilder.build or a subclass. Every builder value
     * is read here once; changing the builder afterwards does not affect this view.
     */
    protected BaseListContentView(RecyclerAttacherBuilder<ITEM, ADAPTER> builder) {
        viewer = builder.viewer;
        adapter = builder.adapter;
        Context context = builder.context;

        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is off unless the builder enabled it; when disabled the layout ignores
        // the gesture and never calls onRefresh.
        refreshLayout.setEnabled(builder.pullRefreshEnabled);

        recyclerView = new ExRecyclerView(context);
        // A null layout manager falls back to a vertical LinearLayoutManager.
        recyclerView.setLayoutManager(builder.layoutManager != null ? builder.layoutManager : new LinearLayoutManager(context));
        // The span calculator is applied only when one was given.
        if (builder.spanCalculator != null) {
            recyclerView.setSpanSizeProvider(builder.spanCalculator);
        }
        // Decorations and scroll listeners are added in the order they were given to the builder.
        for (RecyclerView.ItemDecoration decoration : builder.itemDecorations) {
            recyclerView.addItemDecoration(decoration);
        }
        for (RecyclerView.OnScrollListener listener : builder.scrollListeners) {
            recyclerView.addOnScrollListener(listener);
        }
        // Null keeps the RecyclerView's default background; any set color, even 0, is applied.
        if (builder.backgroundColor != null) {
            recyclerView.setBackgroundColor(builder.backgroundColor);
        }
        // Padding is applied only if either value is nonzero; with clipToPadding off, items scroll
        // through the padded area instead of being cut at it. Example: horizontal 16, vertical 0
        // pads left and right by 16 px.
        if (builder.paddingHorizontal != 0 || builder.paddingVertical != 0) {
            recyclerView.setPadding(builder.paddingHorizontal, builder.paddingVertical, builder.paddingHorizontal, builder.paddingVertical);
            recyclerView.setClipToPadding(false);
        }
        // Without load-more the footer refresher is never attached and onLoadMore is not wired to
        // this object.
        if (builder.loadMoreEnabled) {
            recyclerView.setMoreRefreshEnable(true);
            recyclerView.setMoreRefresher(new FooterRefresherView(context), this);
        }
        // Set before setExAdapter, so the adapter carries the listener from its first bind.
        adapter.setItemListener(builder.itemListener);
        recyclerView.setExAdapter(adapter);
        // The stat attacher is created only when at least one listener exists; it watches children
        // attach and detach, and either listener may still be null.
        if (builder.dataItemListener != null || builder.headerListener != null) {
            StatRecyclerViewNewAttacher attacher = new StatRecyclerViewNewAttacher(recyclerView);
            attacher.setDataItemListener(builder.dataItemListener);
            attacher.setHeaderListener(builder.headerListener);
            recyclerView.addOnChildAttachStateChangeListener(attacher);
        }
        // The RecyclerView goes directly inside the SwipeRefreshLayout, which decides on a pull
        // from its child's scroll position.
        refreshLayout.addView(recyclerView);
        rootView = new FrameLayout(context);
        rootView.addView(refreshLayout);
    }

    public ExRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ADAPTER getAdapter() {
        return adapter;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void bindData(IViewerDelegation<?> data) {
        // Stops the spinner, then replaces the adapter's whole item list, unlike bindMoreData
        // which appends.
        refreshLayout.setRefreshing(false);
        adapter.setItemsAndSize(data.getConvertList());
    }

    @Override
    public void bindMoreData(MvpMoreViewerDelegation<?> data) {
        // Appends after the existing items and leaves the spinner as it is.
        adapter.addItemsAndSize(data.getConvertList());
    }

    @Override
    public void showLoading() {
        // With pull-to-refresh disabled no spinner is shown, so loading has no visible sign here.
        if (refreshLayout.isEnabled()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showContent() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showFailure() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 刷新或加载更多失败：收起下拉刷新，底部显示点击重试
     */
    @Override
    public void showNetDisable() {
        refreshLayout.setRefreshing(false);
        // When there is no footer, only the spinner is stopped.
        ExRecyclerFooterViewHolder footer = recyclerView.getExAdapterFooter();
        if (footer != null) {
            footer.onLoadFailed();
        }
    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout on a pull; the spinner keeps turning until bindData,
        // showContent, showFailure or showNetDisable stops it.
        viewer.performPullRefresh();
    }

    @Override
    public boolean onLoadMore(boolean isClick) {
        // Always reports the load as started; the result arrives later through bindMoreData or
        // showNetDisable.
        viewer.performLoadMore(isClick);
        return true;
    }

    /**
     * The builder under its other name.
     */
    public static class Builder<ITEM, ADAPTER extends ExRecyclerBaseAdapter> extends RecyclerAttacherBuilder<ITEM, ADAPTER> {
        /**
         * Same options and build as RecyclerAttacherBuilder; setters return the base type, so a
         * chain still ends in its build.
         */
        public Builder(Context context, IListViewer<?, ?> viewer, ADAPTER adapter) {
            super(context, viewer, adapter);
        }
    }

    /**
     * Collects options for BaseListContentView; context, viewer and adapter are required, the rest
     * default to null, 0, false or empty lists.
     */
    public static class RecyclerAttacherBuilder<ITEM, ADAPTER extends ExRecyclerBaseAdapter> {
        private final Context context;
        private final IListViewer<?, ?> viewer;
        private final ADAPTER adapter;
        private RecyclerView.LayoutManager layoutManager;
        private SpanCalculator spanCalculator;
        private final List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        private final List<RecyclerView.OnScrollListener> scrollListeners = new ArrayList<>();
        private ExRecyclerItemListener itemListener;
        private StatRecyclerViewNewAttacher.DataItemListener dataItemListener;
        private StatRecyclerViewNewAttacher.HeaderListener headerListener;
        /**
         * Boxed so that no color set can be told apart from every int color.
         */
        private Integer backgroundColor;
        private int paddingHorizontal;
        private int paddingVertical;
        /**
         * Both default to false: no pull-to-refresh and no load-more footer unless enabled.
         */
        private boolean pullRefreshEnabled;
        private boolean loadMoreEnabled;

        public RecyclerAttacherBuilder(Context context, IListViewer<?, ?> viewer, ADAPTER adapter) {
            this.context = context;
            this.viewer = viewer;
            this.adapter = adapter;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setSpanCalculator(SpanCalculator spanCalculator) {
            this.spanCalculator = spanCalculator;
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> addItemDecoration(RecyclerView.ItemDecoration decoration) {
            itemDecorations.add(decoration);
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> addOnScrollListener(RecyclerView.OnScrollListener listener) {
            scrollListeners.add(listener);
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setItemListener(ExRecyclerItemListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        /**
         * Alias of setItemListener; a second call replaces the listener.
         */
        public RecyclerAttacherBuilder<ITEM, ADAPTER> setOnItemClickListener(ExRecyclerItemListener itemListener) {
            return setItemListener(itemListener);
        }

        /**
         * Adds to the list like addItemDecoration; two calls keep both decorations.
         */
        public RecyclerAttacherBuilder<ITEM, ADAPTER> setItemDecoration(RecyclerView.ItemDecoration decoration) {
            return addItemDecoration(decoration);
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setDataItemListener(StatRecyclerViewNewAttacher.DataItemListener listener) {
            this.dataItemListener = listener;
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setHeaderListener(StatRecyclerViewNewAttacher.HeaderListener listener) {
            this.headerListener = listener;
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setHeaderStateListener(StatRecyclerViewNewAttacher.HeaderListener listener) {
            return setHeaderListener(listener);
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * Used for both left and right, in pixels.
         */
        public RecyclerAttacherBuilder<ITEM, ADAPTER> setPaddingHorizontal(int padding) {
            this.paddingHorizontal = padding;
            return this;
        }

        /**
         * Used for both top and bottom, in pixels.
         */
        public RecyclerAttacherBuilder<ITEM, ADAPTER> setPaddingVertical(int padding) {
            this.paddingVertical = padding;
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setPullRefreshEnabled(boolean enabled) {
            this.pullRefreshEnabled = enabled;
            return this;
        }

        /**
         * setPullRefreshEnable and setRefreshEnabled set the same flag as setPullRefreshEnabled;
         * the last call wins.
         */
        public RecyclerAttacherBuilder<ITEM, ADAPTER> setPullRefreshEnable(boolean enabled) {
            return setPullRefreshEnabled(enabled);
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setRefreshEnabled(boolean enabled) {
            return setPullRefreshEnabled(enabled);
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setLoadMoreEnabled(boolean enabled) {
            this.loadMoreEnabled = enabled;
            return this;
        }

        public RecyclerAttacherBuilder<ITEM, ADAPTER> setLoadMoreEnable(boolean enabled) {
            return setLoadMoreEnabled(enabled);
        }

        /**
         * Each build makes a new view that reuses this builder's adapter and decoration objects.
         */
        public BaseListContentView<ITEM, ADAPTER> build() {
            return new BaseListContentView<>(this);
        }
    }
}
