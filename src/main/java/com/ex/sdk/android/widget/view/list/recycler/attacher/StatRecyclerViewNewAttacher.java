/*
 * The constructor hooks the list's scroll state and, if an adapter is already set, its data
 * changes; each of these events runs or posts a check. Attach and detach callbacks keep showPool
 * in step with the children on screen. A child that arrives gets an entry set to false, and a
 * child that leaves loses its entry. A check runs only while the list is shown, enabled and idle.
 * It walks the header, the visible data positions and the footer, turns an entry true once its
 * view passes the visibility test, and calls the matching listener on that flip, or on every check
 * when forced.
 */
package com.ex.sdk.android.widget.view.list.recycler.attacher;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerBaseAdapter;
import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.ExRecyclerFooterViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.header.ExRecyclerHeaderViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.java.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks one exposure record per attached item and dispatches a show event when an item first
 * becomes visible enough, or on every check when forced.
 */
public class StatRecyclerViewNewAttacher implements RecyclerView.OnChildAttachStateChangeListener {
    /**
     * 缓存各 item 的曝光状态，header 的 key 为 -1000，footer 的 key 为 -1001
     */
    private Map<Integer, Boolean> showPool = new HashMap<>();

    private ExRecyclerView recyclerView;

    /**
     * Only an adapter set before construction is observed here; an adapter set later gets no data
     * observer from this class.
     */
    public StatRecyclerViewNewAttacher(ExRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the settle to idle triggers a check. It is not forced, so only items that newly
                // pass the threshold dispatch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    performRecyclerViewStatShow((ExRecyclerView) recyclerView, false);
                }
            }
        });
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Every data change schedules a non-forced recheck. It does nothing unless the attacher is
                    // attached.
                    postShowCheck();
                }

                // Removals and moves are not overridden, so only change and insert events schedule
                // a check here.
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    postShowCheck();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    postShowCheck();
                }
            });
        }
        // Set at the end of construction and cleared nowhere in this class, so postShowCheck posts
        // from then on.
        attached = true;
    }

    public ExRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Header and footer holders are tested before the general case, so they are kept under
        // their own keys and never under a data position.
        ExRecyclerBaseViewHolder holder = recyclerView.getExChildViewHolder(view);
        if (holder instanceof ExRecyclerHeaderViewHolder) {
            onHeaderAttached(recyclerView, (ExRecyclerHeaderViewHolder) holder);
        } else if (holder instanceof ExRecyclerFooterViewHolder) {
            onFooterAttached(recyclerView, (ExRecyclerFooterViewHolder) holder);
        } else if (holder != null) {
            onDataAttached(recyclerView, holder);
        }
        // Only attach posts a check, which runs later on the view's queue, so a new child can flip
        // to true without a scroll. Detach posts none, because dropping the entry is enough.
        postShowCheck();
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        ExRecyclerBaseViewHolder holder = recyclerView.getExChildViewHolder(view);
        if (holder instanceof ExRecyclerHeaderViewHolder) {
            onHeaderDetached(recyclerView, (ExRecyclerHeaderViewHolder) holder);
        } else if (holder instanceof ExRecyclerFooterViewHolder) {
            onFooterDetached(recyclerView, (ExRecyclerFooterViewHolder) holder);
        } else if (holder != null) {
            onDataDetached(recyclerView, holder);
        }
    }

    /**
     * 已 attach 时，post 到 RecyclerView 上执行 performRecyclerViewStatShow
     */
    final void postShowCheck() {
        if (!attached) {
            return;
        }
        getRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                // Not forced, so only entries that are still false can dispatch.
                performRecyclerViewStatShow(getRecyclerView(), false);
            }
        });
    }

    /**
     * Listeners may be set at any time. A flip that happens while no listener is set still turns
     * the entry true, so that exposure is not delivered later.
     */
    public void setHeaderListener(HeaderListener listener) {
        this.headerListener = listener;
    }

    public void setDataItemListener(DataItemListener listener) {
        this.dataListener = listener;
    }

    public void setFooterListener(FooterStateListener listener) {
        this.footerListener = listener;
    }


    private HeaderListener headerListener;
    private DataItemListener dataListener;
    private FooterStateListener footerListener;
    /**
     * Overwritten with the list's current adapter before every data dispatch.
     */
    private RecyclerView.Adapter adapter;

    /**
     * 是否展示到屏幕上
     */
    private boolean showToUser = true;

    public boolean isShowToUser() {
        return showToUser;
    }

    /**
     * 是否处于使能状态
     */
    private boolean enabled = true;
    /**
     * Set by getVisiblePositionRange from the layout manager and read by checkViewHolderRectShow
     * to choose height or width. The header pass runs before the data pass updates it, so the
     * header uses the value from the previous check. Before any check the value is 0, which is
     * RecyclerView.HORIZONTAL.
     */
    private int orientation;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 为 true 时，header 可见时每次检查都会分发 header 曝光
     */
    private boolean headerShown;

    /**
     * 为 false 时 postShowCheck 不执行
     */
    private boolean attached;

    /**
     * header 添加到 ERV
     */
    public void onHeaderAttached(ExRecyclerView recycleView, ExRecyclerHeaderViewHolder header) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "header item 附加 = -1000，scrollState = " + recycleView.getScrollState());
        }
        // dispatchHeaderHidden hands its flag to onRecyclerViewHeaderAttachStatChanged: true here
        // on attach, false on detach.
        dispatchHeaderHidden(true);
        // A fresh false entry means the next qualifying check dispatches the header as a first
        // exposure.
        putShowPoolItem(-1000, false);
    }

    /**
     * header 从 ERV 移除
     */
    public void onHeaderDetached(ExRecyclerView recycleView, ExRecyclerHeaderViewHolder header) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "header item 剥离 = -1000，scrollState = " + recycleView.getScrollState() + ", ui show to user = " + isShowToUser());
        }
        dispatchHeaderHidden(false);
        // With no entry, header checks return early until the header attaches again.
        removeShowPoolItem(-1000);
    }

    public void onDataAttached(ExRecyclerView erv, ExRecyclerBaseViewHolder viewHolder) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "data item 附加 = " + viewHolder.getDataPosition() + "， scrollState = " + erv.getScrollState() + ", ui show to user = " + isShowToUser()
                    + ", isEnabled : " + isEnabled() + ", in layout " + ViewCompat.isInLayout(erv) + ", viewHolder : " + viewHolder);
        }
        // 新附加的 item 先记为未曝光
        putShowPoolItem(viewHolder.getDataPosition(), false);
    }

    public void onDataDetached(ExRecyclerView erv, ExRecyclerBaseViewHolder viewHolder) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "data item 剥离 = " + viewHolder.getDataPosition());
        }
        // A position without an entry is skipped by every check until it attaches again.
        removeShowPoolItem(viewHolder.getDataPosition());
    }

    public void onFooterAttached(ExRecyclerView erv, ExRecyclerFooterViewHolder viewHolder) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "footer item 附加 = -1001，scrollState = " + erv.getScrollState() + ", ui show to user = " + isShowToUser());
        }
        // Like the header, a re-attached footer starts unexposed and can fire again.
        putShowPoolItem(-1001, false);
    }

    public void onFooterDetached(ExRecyclerView erv, ExRecyclerFooterViewHolder viewHolder) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "footer item 剥离 = -1001，scrollState = " + erv.getScrollState());
        }
        removeShowPoolItem(-1001);
    }

    /**
     * True only when the list is shown to the user, enabled and not scrolling. Otherwise no
     * exposure is counted.
     */
    private boolean isIdleAndEnabled(ExRecyclerView erv) {
        return !isShowToUser() || !isEnabled() || erv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE ? false : true;
    }

    /**
     * Forced check: every visible header, data item and footer that has an entry dispatches, even
     * if it was exposed before. isInLayout exists only from API 18, so older devices always post
     * the check. The || stops it from being called there.
     */
    public void performStatShow() {
        // 可能处于 Layout 过程中，此时延迟执行计算
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || getRecyclerView().isInLayout())) {
            getRecyclerView().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            performRecyclerViewStatShow(getRecyclerView(), true);
                        }
                    });
        } else {
            performRecyclerViewStatShow(getRecyclerView(), true);
        }
    }

    /**
     * checkDataItemStatShow, statVisibleItems and sendVisibleStat all delegate to performStatShow,
     * so each forces the header and footer too, not only data items.
     */
    public void checkDataItemStatShow() {
        performStatShow();
    }

    public void statVisibleItems() {
        performStatShow();
    }

    public void sendVisibleStat() {
        performStatShow();
    }

    /**
     * Runs the header, data and footer passes in that order, and only when isIdleAndEnabled holds.
     * Otherwise the call changes nothing, not even showPool.
     */
    void performRecyclerViewStatShow(ExRecyclerView erv, boolean forceShow) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "performRecyclerViewStatShow forceShow = " + forceShow + ", is show to user = " + isShowToUser() + ", rv idle  = " + (erv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) + ", getShowStateOnAttached = " + isIdleAndEnabled(erv));
        }
        if (isIdleAndEnabled(erv)) {
            performHeaderStatShow(erv, forceShow);
            performDataItemStatShow(erv, forceShow);
            performFooterStatShow(erv, forceShow);
        }
    }

    private void performHeaderStatShow(ExRecyclerView erv, boolean forceShow) {
        // No header view holder means there is no header pass.
        var headerItmView = erv.getExAdapterHeader();
        if (headerItmView == null) {
            return;
        }

        Boolean showState = getShowPoolItem(-1000);
        // No entry means the header is not attached, so nothing is measured or dispatched.
        if (showState == null) {
            return;
        }
        // An exposed header that drops to half its size or less is reset. It can then be
        // dispatched again when it comes back.
        if (!checkViewHolderRectShow(headerItmView)) {
            putShowPoolItem(-1000, false);
            return;
        }
        // 强制展示，或者没有展示过，进行展示
        if (!showState) {
            // The entry turns true before dispatch, while showState keeps the old value that
            // decides below whether this is a first exposure.
            putShowPoolItem(-1000, true);
        }
        // When headerShown is set, the header is dispatched on every check while visible. The
        // argument passed is forceShow, not the exposure state.
        if (forceShow || headerShown || !showState) {
            // Example: on the first non-forced check after attach, with the entry false and the
            // header visible, the entry becomes true and the listener gets false. A second
            // non-forced check finds true and, with headerShown false, dispatches nothing.
            dispatchHeaderShown(forceShow);
        }
    }

    /**
     * For each visible data position: skip it if it has no entry, reset it if it fails its test,
     * turn it true on a pass, and dispatch on that flip or when forced.
     */
    private void performDataItemStatShow(ExRecyclerView erv, boolean forceShow) {
        if (!isEnabled()) {
            return;
        }
        var visibleRanges = getVisiblePositionRange(erv);
        // A null range, from no data or an unsupported layout manager, skips all data items.
        if (visibleRanges == null || visibleRanges.length < 2) {
            return;
        }

        // start and last are inclusive data positions produced by adjustVisibleRange.
        var start = visibleRanges[0];
        var last = visibleRanges[1];
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "performDataItemStatShow start = " + start + ", last = " + last + ", forceShow = " + forceShow);
        }
        for (int i = start; i <= last; i++) {
            // i is the data position that keys showPool. toAdapterPosition maps it to the position
            // that the view lookups and getItemViewType take.
            int adapterPosition = erv.getExAdapter().toAdapterPosition(i);
            Boolean showState = getShowPoolItem(i);
            // Visible positions without an entry, such as children not yet attached, are skipped.
            if (showState == null) {
                continue;
            }

            if (Logger.isDebugEnabled()) {
                Logger.log(getLogTag(), "performDataItemStatShow showState = " + showState + ", checkViewHolderRectShowForRemovePool = " + checkItemVisibleForRemovePool(adapterPosition) + ", checkViewHolderRectShow = " + checkItemVisible(adapterPosition) + ", forceShow : " + forceShow + ", i = " + i);
            }
            // 已曝光的 item 完全不可见，或未曝光的 item 可见面积不足一半时，记为未曝光
            if (showState) {
                // Example: a vertical item 200 px tall. At 120 px visible it passes and turns
                // true. Scrolled to 80 px it stays true, because some of it is still visible. At 0
                // px it resets, and it fires again later only once more than 100 px shows.
                if ((!checkItemVisibleForRemovePool(adapterPosition))) {
                    putShowPoolItem(i, false);
                    continue;
                }
            } else {
                if (!checkItemVisible(adapterPosition)) {
                    putShowPoolItem(i, false);
                    continue;
                }
            }
            if (!showState) {
                putShowPoolItem(i, true);
            }
            // Forced checks re-dispatch every exposed visible item; non-forced ones dispatch only
            // the item that just turned true.
            if (forceShow || !showState) {
                // The holder may be missing or of another type. In that case the raw holder goes
                // in the last argument and the typed slot is null.
                RecyclerView.ViewHolder iViewHolder = erv != null ? erv.findViewHolderForAdapterPosition(adapterPosition) : null;
                // -1 is used as the view type when no adapter is set.
                adapter = erv.getAdapter();
                var viewType = adapter != null ? adapter.getItemViewType(adapterPosition) : -1;
                // The view argument is always null from this class, and the data position i is
                // passed, not the adapter position.
                if (iViewHolder instanceof ExRecyclerBaseViewHolder) {
                    dispatchDataItemShow(erv, adapter, (ExRecyclerBaseViewHolder) iViewHolder, viewType, null, i, null);
                } else {
                    dispatchDataItemShow(erv, adapter, null, viewType, null, i, iViewHolder);
                }
            }
        }
    }

    private void performFooterStatShow(ExRecyclerView erv, boolean forceShow) {
        // Same steps as the header pass, but without a repeat flag and with no argument for the
        // listener.
        var footerItemView = erv.getExAdapterFooter();
        if (footerItemView == null) {
            return;
        }
        Boolean showState = getShowPoolItem(-1001);
        if (showState == null) {
            return;
        }
        if (!checkViewHolderRectShow(footerItemView)) {
            putShowPoolItem(-1001, false);
            return;
        }
        // 强制展示，或者没有展示过，进行展示
        if (!showState) {
            putShowPoolItem(-1001, true);
        }
        // Without force, the footer fires once per exposure; it can fire again only after being
        // reset or re-attached.
        if (forceShow || !showState) {
            dispatchFooterStat();
        }
    }

    /**
     * 缓存曝光状态，header 的 key 为 -1000，footer 的 key 为 -1001
     *
     * @param showState true : 曝光 false : 未曝光
     */
    private void putShowPoolItem(int key, boolean showState) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "putShowPoolItem key = " + key + ", showState = " + showState + ", erv ： " + getRecyclerView() + "，isEnable : " + isEnabled());
        }
        showPool.put(key, showState);
    }

    /**
     * 从缓存中移除某个曝光状态
     */
    private void removeShowPoolItem(int key) {
        if (Logger.isDebugEnabled()) {
            Logger.log(getLogTag(), "removeShowPoolItem key = " + key);
        }
        showPool.remove(key);
    }

    /**
     * 获取曝光状态
     *
     * @return true：已曝光；false：未曝光；null：不在缓存中
     */
    private Boolean getShowPoolItem(int key) {
        return showPool.get(key);
    }

    /**
     * 获取可见范围（考虑 header/footer）
     */
    public int[] getVisiblePositionRange(ExRecyclerView erv) {
        // Also stores the layout manager's orientation, which the visibility checks read
        // afterwards.
        if (erv == null) {
            return null;
        }
        var layoutManager = erv.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            return getLinearVisibleRange(erv, (LinearLayoutManager) layoutManager);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            return getStaggeredVisibleRange(erv, (StaggeredGridLayoutManager) layoutManager);
        }
        return null;
    }

    private int[] getLinearVisibleRange(ExRecyclerView erv, LinearLayoutManager layoutManager) {
        // Partly visible children count. With no children both calls give -1, which
        // adjustVisibleRange clamps to 0.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        return adjustVisibleRange(erv, firstPosition, lastPosition);
    }

    private int[] getStaggeredVisibleRange(ExRecyclerView erv, StaggeredGridLayoutManager layoutManager) {
        // Each span reports its own first and last position. The smallest first and the largest
        // last cover every visible span.
        int[] firstPositions = layoutManager.findFirstVisibleItemPositions(new int[layoutManager.getSpanCount()]);
        int[] lastPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
        int firstPosition = findMin(firstPositions);
        int lastPosition = findMax(lastPositions);
        return adjustVisibleRange(erv, firstPosition, lastPosition);
    }

    /**
     * Turns layout positions into data positions. Example: with a header, first=0 and last=5 give
     * 0 and 4. With a footer and 10 data items, a raw last of 9 is reduced once more. Both ends
     * are clamped to 0.
     */
    private int[] adjustVisibleRange(ExRecyclerView erv, int first, int last) {
        // With no data items the result is null, which makes the data pass skip everything.
        if (erv.getExAdapterDataItemCount() <= 0) return null;
        int adjustedLast = last;
        // 剔除头部布局
        if (erv.hasExAdapterHeader()) {
            first--;
            adjustedLast = last - 1;
        }
        // 处理底部布局
        if (erv.hasExAdapterFooter()) {
            // The footer is dropped only when the raw last position is the final adapter slot.
            // Example: a header, getExAdapterItemCount() of 12 and raw positions 8 to 11 give
            // first 7 and last 11 - 1 - 1 = 9.
            if (last == erv.getExAdapterItemCount() - 1) {
                adjustedLast--;
            }
        }
        // Clamping turns an empty layout's -1 positions into the one-position range 0 to 0.
        if (first < 0) {
            first = 0;
        }
        if (adjustedLast < 0) {
            adjustedLast = 0;
        }
        return new int[]{first, adjustedLast};
    }

    /**
     * Returns -1 for a null or empty array. adjustVisibleRange later clamps that to 0.
     */
    private int findMin(int[] array) {
        if (array == null || array.length == 0) {
            return -1;
        }

        int min = array[0];
        for (int num : array) {
            if (num < min) {
                min = num;
            }
        }
        return min;
    }

    /**
     * Largest last position over all spans. It returns -1 for a null or empty array, which is
     * clamped later just like findMin's result.
     */
    private int findMax(int[] array) {
        if (array == null || array.length == 0) {
            return -1;
        }

        int max = array[0];
        for (int num : array) {
            if (num > max) {
                max = num;
            }
        }
        return max;
    }

    private void dispatchHeaderShown(boolean tag) {
        if (headerListener != null) {
            headerListener.onRecyclerViewHeaderStatShow(tag);
        }
    }

    private void dispatchHeaderHidden(boolean tag) {
        if (headerListener != null) {
            headerListener.onRecyclerViewHeaderAttachStatChanged(tag);
        }
    }

    /**
     * Protected and not final, so a subclass may override delivery. By default it forwards every
     * argument to the data listener, if one is set.
     */
    protected void dispatchDataItemShow(ExRecyclerView erv, RecyclerView.Adapter adapter, ExRecyclerBaseViewHolder holder,
                                        int viewType, View view, int dataPos, Object extra) {
        if (dataListener != null) {
            dataListener.onRecyclerViewDataItemStatShow(erv, adapter, holder, viewType, view, dataPos, extra);
        }
    }

    private void dispatchFooterStat() {
        if (footerListener != null) {
            footerListener.onFooterShow();
        }
    }

    /**
     * False when there is no list, the adapter is not an ExRecyclerBaseAdapter, or no holder is
     * laid out at that position.
     */
    private boolean checkItemVisible(int position) {
        RecyclerView rv = getRecyclerView();
        if (rv == null) {
            return false;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Only lists with an ExRecyclerBaseAdapter are measured; with any other adapter an
        // unexposed item never passes.
        if (adapter instanceof ExRecyclerBaseAdapter) {
            RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(position);
            return checkViewHolderRectShow(viewHolder);
        }
        return false;
    }

    /**
     * @return true：ViewHolder 在列表方向上可见部分超过一半
     */
    public boolean checkViewHolderRectShow(final RecyclerView.ViewHolder viewHolder) {
        boolean show = false;
        if (viewHolder != null && viewHolder.itemView != null) {
            Rect localRect = new Rect();
            // getLocalVisibleRect is false when no part of the view is on screen, which
            // short-circuits the half-size test.
            show = viewHolder.itemView.getLocalVisibleRect(localRect);
            if (show) {
                if (orientation == RecyclerView.VERTICAL) {
                    // Halving uses integer division. A 201 px item needs at least 101 px visible,
                    // because 201 / 2 is 100 and exactly 100 px fails.
                    if ((localRect.bottom - localRect.top) <= viewHolder.itemView.getHeight() / 2) {
                        show = false;
                    }
                } else if ((localRect.right - localRect.left) <= viewHolder.itemView.getWidth() / 2) {
                    show = false;
                }
            }
            if (Logger.isDebugEnabled()) {
                Log.d("NewStatV2", "StatRecyclerViewNewestAttacher checkViewHolderRectShow localRect show Height : " + (localRect.bottom - localRect.top) + ", localRect : " + localRect + ", position : " + viewHolder.getAdapterPosition() + ", height : " + viewHolder.itemView.getHeight() + ", itemShow : " + show);
            }
        }
        return show;
    }

    /**
     * Mirrors checkItemVisible but uses the any-pixel test. A missing holder or another adapter
     * type counts as not visible, which resets an exposed item.
     */
    private boolean checkItemVisibleForRemovePool(int position) {
        RecyclerView rv = getRecyclerView();
        if (rv == null) {
            return false;
        }
        RecyclerView.Adapter adapter = rv.getAdapter();
        if (adapter instanceof ExRecyclerBaseAdapter) {
            RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(position);
            return isViewHolderLocalVisible(viewHolder);
        }
        return false;
    }

    /**
     * Any visible pixel counts here. It is used only to decide when an exposed item stops being
     * exposed.
     */
    private boolean isViewHolderLocalVisible(final RecyclerView.ViewHolder viewHolder) {
        boolean show = false;
        if (viewHolder != null && viewHolder.itemView != null) {
            Rect localRect = new Rect();
            show = viewHolder.itemView.getLocalVisibleRect(localRect);
        }
        return show;
    }

    /**
     * Uses the runtime class name, so a subclass's logs carry its own tag.
     */
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * onRecyclerViewHeaderStatShow receives the forceShow flag of the check;
     * onRecyclerViewHeaderAttachStatChanged receives true on attach and false on detach.
     */
    public interface HeaderListener {
        void onRecyclerViewHeaderStatShow(boolean show);

        void onRecyclerViewHeaderAttachStatChanged(boolean attached);
    }

    /**
     * holder is null and extra holds the raw ViewHolder, which may be null, when the item's holder
     * is not an ExRecyclerBaseViewHolder.
     */
    public interface DataItemListener {
        void onRecyclerViewDataItemStatShow(RecyclerView recyclerView, RecyclerView.Adapter adapter, ExRecyclerBaseViewHolder holder,
                                            int viewType, View view, int dataPos, Object extra);
    }

    public interface FooterStateListener {
        void onFooterShow();
    }
}
