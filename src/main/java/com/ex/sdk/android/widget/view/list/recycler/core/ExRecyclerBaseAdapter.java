/*
 * Adapts a sectioned list of items to a RecyclerView and frames it with at most one header holder
 * at position 0 and one footer holder at the last position, under the reserved view types 1000 and
 * 1001. RecyclerView callbacks go to final create and bind methods that serve the header and
 * footer directly and pass data rows to the subclass, with positions shifted by one when a header
 * exists. Header and footer holders are created on first use, which changes the item count and
 * triggers a full refresh. Paging calls go to a helper built with this adapter, and
 * package-private footer methods let code in this package change footer state.
 */
package com.ex.sdk.android.widget.view.list.recycler.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemAnimator;
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemDecorator;
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.ExRecyclerFooterViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterLoadCallback;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.footer.FooterView;
import com.ex.sdk.android.widget.view.list.recycler.headfooter.header.ExRecyclerHeaderViewHolder;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;

import java.util.List;

/**
 * ================================================
 * Adapter作为一个通用的焦点，充当数据结构和其他组件如Loading组件以及事件监听器等等的桥梁.
 * ================================================
 */
public abstract class ExRecyclerBaseAdapter<ITEM, VIEW_HOLDER extends ExRecyclerBaseViewHolder> extends RecyclerView.Adapter<ExRecyclerBaseViewHolder> {
    /**
     * Single shared instance returned for every request of view type 1000, so the header occupies
     * at most one row however many views it contains.
     */
    private ExRecyclerHeaderViewHolder headerHolder;       // 头布局
    private ExRecyclerFooterViewHolder footerHolder;       // 尾布局

    /**
     * Backing data for the rows between header and footer; its indexes are data positions, not
     * adapter positions.
     */
    private SectionedList<ITEM> dataList;           // 数据集合
    /**
     * Created in the constructor with a reference to this adapter, so all paging methods below can
     * delegate to it without null checks.
     */
    private ExRecyclerPagingHelper<ITEM> loadMoreHelper;                    // LoadMore组件帮助类

    /**
     * These three are handed to each data holder only when it is created, so values set after a
     * holder exists do not reach that holder through this adapter.
     */
    private ExRecyclerItemListener itemListener;      // item 事件监听器
    private ExRecyclerItemDecorator itemDecorator;          // item 间距装饰类
    private ExRecyclerItemAnimator itemAnimator;            // item 动画效果类

    // Custom View Type 1000 : header holder, 1001 : footer holder
    private int layoutType = 1;// 布局样式

    /**
     * =============================================================================================
     * ==================================== Part 1. Construct Builder ==============================
     * =============================================================================================
     **/

    public ExRecyclerBaseAdapter() {
        dataList = new SectionedList<>();
        loadMoreHelper = new ExRecyclerPagingHelper<>(this);
    }

    /**
     * =============================================================================================
     * ==================================== Part 2. Override RecyclerView Method  ===================
     * =============================================================================================
     **/

    @Override
    public void onBindViewHolder(ExRecyclerBaseViewHolder holder, int position) {
        // The cast is unchecked under erasure, so header and footer holders pass through it as
        // well; bindItemHolder separates them by view type.
        bindItemHolder((VIEW_HOLDER) holder,position);
    }

    @Override
    public void onBindViewHolder(ExRecyclerBaseViewHolder holder, int position, List<Object> payloads) {
        // Delegates to the payload path, which first runs the full bind and then the subclass
        // payload hook.
        bindItemHolderWithPayloads((VIEW_HOLDER) holder,position,payloads);
    }

    @Override
    public ExRecyclerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    public void onViewAttachedToWindow(ExRecyclerBaseViewHolder holder) {
        attachItemHolder((VIEW_HOLDER) holder);
    }

    @Override
    public void onViewDetachedFromWindow(ExRecyclerBaseViewHolder holder) {
        detachItemHolder((VIEW_HOLDER) holder);
    }

    @Override
    public void onViewRecycled(ExRecyclerBaseViewHolder holder) {
        recycleItemHolder((VIEW_HOLDER) holder);
    }

    @Override
    public final int getItemCount() {
        // Header and footer each add exactly one row; for example, a header, three items and a
        // footer give a count of 5.
        int count = getDataCount();
        if (hasHeader()) {
            count++;
        }
        if (hasFooter()) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 may be the header, the first data row, or, with no header and no data, the
        // footer alone.
        if (position == 0) {
            if (hasHeader()) {
                return 1000;
            } else if (hasItems()) {
                // Without a header, toDataPosition(0) is 0, so the first data row keeps its
                // subclass view type.
                return getDataItemViewType(toDataPosition(position));
            } else if (hasFooter()) {
                return 1001;
            }
        } else if (position == getItemCount() - 1) {
            // With a header, three items and a footer (count 5), position 4 is reported as 1001.
            if (hasFooter()) {
                return 1001;
            }
        }
        // Any other position is a data row; with a header, position 2 maps to data position 1.
        return getDataItemViewType(toDataPosition(position));
    }

    /**
     * =============================================================================================
     * ==================================== Part 3. Override Holder Method  ========================
     * =============================================================================================
     **/

    public final ExRecyclerBaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // create header holder
        if (viewType == 1000) {
            // If the holder is missing, null is returned; getItemViewType reports 1000 only while
            // hasHeader() is true, which keeps this case out of normal use.
            if (headerHolder != null) {
                headerHolder.bindView();
            }
            // The same header instance is returned every time, and bindView runs again on it with
            // each creation.
            return headerHolder;
        }

        // create footer holder
        if (viewType == 1001) {
            if (footerHolder != null) {
                footerHolder.bindView();
            }
            return footerHolder;
        }

        // create item holder
        VIEW_HOLDER holder = onCreateDataViewHolder(parent, viewType);
        // The holder gets a reference to this adapter before bindView, so bindView can already
        // reach it.
        holder.setAdapter(this);
        // Listeners are copied at creation time only; later calls to setItemListener and similar
        // setters affect holders created afterwards.
        holder.setListeners(itemListener, itemDecorator, itemAnimator);
        holder.bindView();
        return holder;
    }

    public final void bindItemHolder(ExRecyclerBaseViewHolder holder, int position) {
        // The view type recorded on the holder, not the position, decides how it is bound, which
        // is why subclass types must avoid 1000 and 1001.
        int viewType = holder.getItemViewType();

        // header holder
        if (viewType == 1000) {
            // call method attached
            holder.onAttached();
            // The header has no data to bind; binding it only triggers its attached callback.
            return;
        }

        // footer holder
        if (viewType == 1001) {
            // footer does not need to bind data; it asks for more once attached
            return;
        }

        // bind data
        int dataPosition = toDataPosition(position);
        // The adapter position is first converted, so with a header the row at position 1 is bound
        // to data item 0.
        dataList.bindPosition(dataPosition, holder);
        // Called after bindPosition, so the subclass sees the holder already tied to its data
        // position.
        onBindDataViewHolder((VIEW_HOLDER) holder, dataPosition);
    }

    public void bindItemHolderWithPayloads(ExRecyclerBaseViewHolder holder, int position, List<Object> payloads){

        // RecyclerView.Adapter's default three-argument bind calls the two-argument
        // onBindViewHolder, so this runs the full bindItemHolder before the payload hook.
        super.onBindViewHolder(holder, position, payloads);
        // Uses the data position reported by the holder, set during the full bind just above,
        // rather than converting the adapter position again.
        onBindItemPayloads((VIEW_HOLDER) holder,holder.getDataPosition(), payloads);

    }

    public void attachItemHolder(ExRecyclerBaseViewHolder holder){
        if(null != holder){
            // Header, footer and data holders all receive this callback, since no view type check
            // is made here.
            holder.onAttached();
        }
    }

    public void detachItemHolder(ExRecyclerBaseViewHolder holder){
        if (holder != null) {
            holder.onDetached();
        }
    }

    public void recycleItemHolder(ExRecyclerBaseViewHolder baseHolder){
        if (baseHolder != null) {
            baseHolder.onRecycled();
        }
    }

    /**
     * =============================================================================================
     * ==================================== Part 4. Set Listeners To Holder  =======================
     * =============================================================================================
     **/

    public void setItemListener(ExRecyclerItemListener itemListener) {
        // Only holders created after this call receive the new listener through createItemHolder.
        this.itemListener = itemListener;
    }

    public ExRecyclerItemListener getItemListener() {
        return itemListener;
    }

    public void setItemDecorator(ExRecyclerItemDecorator itemDecorator) {
        this.itemDecorator = itemDecorator;
    }

    public void setItemAnimator(ExRecyclerItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    /**
     * =============================================================================================
     * ==================================== Part 5. Public Method For Data List  ===================
     * =============================================================================================
     **/

    public void setItems(List<ITEM> items) {
        // Replaces the data by clearing and then appending; this method itself issues no notify
        // call, so the caller decides how the list is refreshed.
        clearItems();
        addItems(items);
    }

    public List<ITEM> getItems() {
        return dataList.getItems();
    }

    /**
     * 所有数据项（新建的列表，数据项对象与Adapter共享）
     */
    public List<ITEM> getDataList() {
        // Same result as getItems; kept as a second name for it.
        return getItems();
    }

    public void addItems(List<ITEM> items) {
        // Appends after the existing items; no notify call is made here.
        dataList.appendItems(items);
    }

    public boolean containsItem(ITEM item) {
        return dataList.contains(item);
    }

    public int getDataCount(){
        return dataList.getCount();
    }

    @Nullable
    public ITEM getItem(int position) {
        return dataList.getItem(position);
    }

    @Override
    public long getItemId(int position){
        // Ids equal adapter positions, so an id moves to a different item whenever rows are
        // inserted or removed above it.
        return position;
    }

    public void clearItems() {
        dataList.clear();
    }

    public boolean hasItems() {
       return getDataCount() > 0;
    }

    public boolean isEmpty() {
        return getDataCount() <= 0;
    }

    /**
     * recycler position to data position
     */
    public int toDataPosition(int position) {
        // Shifts by one only while a header holder exists; for example, adapter position 3 becomes
        // data position 2 with a header and stays 3 without one.
        return hasHeader() ? position - 1 : position;
    }

    /**
     * data position to recycler position
     */
    public int toAdapterPosition(int position) {
        // Inverse of toDataPosition: data position 2 becomes adapter position 3 when a header
        // exists.
        return hasHeader() ? position + 1 : position;
    }

    /**
     * =============================================================================================
     * ==================================== Part 6. Abstract Method  ===============================
     * =============================================================================================
     **/

    public int getDataItemViewType(int position) {
        // Default single data type 0; overrides must not return 1000 or 1001, which
        // createItemHolder keeps for the header and footer.
        return 0;
    }

    /**
     * Only called for view types other than 1000 and 1001, and the returned holder must not be
     * null because it is used immediately.
     */
    public abstract VIEW_HOLDER onCreateDataViewHolder(ViewGroup parent, int viewType);

    /**
     * Receives a data position, already corrected for the header.
     */
    public abstract void onBindDataViewHolder(VIEW_HOLDER holder, int dataPosition);

    /**
     * Empty by default, so partial updates fall back to the full bind that runs before this hook.
     */
    public void onBindItemPayloads(VIEW_HOLDER holder, int position, List<Object> payloads){

    }

    /**
     * =============================================================================================
     * ==================================== Part 7. Ops Head Container  ============================
     * =============================================================================================
     **/

    /**
     * 初始化头部控件
     *
     * @param context 环境信息
     * @param layout  布局样式
     */
    public void initHeader(Context context, int layout) {
        // ensure layout style
        this.layoutType = layout;

        // ensure header
        ensureHeader(context, layout);
    }

    /**
     * 在第一个位置插入头部
     *
     * @param header 头部控件
     */
    public void addHeader(View header) {
        // insert header
        insertHeaderView(header, 0);
    }

    /**
     * 在尾部插入头部
     *
     * @param header 头部控件
     */
    public void appendHeader(View header) {
        // insert header
        insertHeaderView(header, getHeaderHeight());
    }

    /**
     * 刷新头部
     *
     * @param type    刷新类型
     * @param context 环境信息
     */
    public void refreshHeader(Context context, int type) {
        // ensure header is valid
        if (context != null) {
            // ensure header
            ensureHeader(context, layoutType);

            // ops header holder
            if (headerHolder != null) {
                // The layout type stored by initHeader, or the default 1, is passed with the
                // refresh type.
                headerHolder.setLeadingPadding(type, layoutType);
            }
        }
    }

    /**
     * @return 获取头部的高度
     */
    public int getHeaderHeight() {
        if (headerHolder != null) {
            // The header's height is its child count, so appendHeader inserts after the last
            // child; for example, with two children it inserts at index 2.
            return headerHolder.getLayoutChildCount();
        }

        return 0;
    }

    /**
     * @return 判断是否有头部
     */
    public boolean hasHeader() {
        return headerHolder != null;
    }

    /**
     * @return 获取头部控件
     */
    public ExRecyclerHeaderViewHolder getHeaderHolder() {
        return headerHolder;
    }

    /**
     * 插入头部
     *
     * @param header 头部布局
     * @param index  位置
     */
    private void insertHeaderView(View header, int index) {
        // ensure header is valid
        if (header != null) {
            // ensure header
            ensureHeader(header.getContext(), layoutType);

            // ops header holder
            if (headerHolder != null) {
                // Runs after ensureHeader, so the first inserted view creates the header holder
                // from the view's own context.
                headerHolder.insertView(header, index);
            }
        }
    }

    /**
     * 确认头部准备完毕
     *
     * @param context 环境信息
     * @param layout  布局样式
     */
    private void ensureHeader(Context context, int layout) {
        // Creates the holder only once; later calls with another layout do not rebuild it.
        if (headerHolder == null) {
            // create header holder
            headerHolder = new ExRecyclerHeaderViewHolder(context, layout);

            // Adding the header shifts every row down by one and adds to the count, so a full
            // refresh is requested.
            notifyDataSetChanged();
        }
    }

    /**
     * =============================================================================================
     * ==================================== Part 8. Ops Footer Container  ==========================
     * =============================================================================================
     **/

    /**
     * 在底部插入尾部
     *
     * @param footer 尾部控件
     */
    public void appendFooter(View footer) {
        // insert footer
        insertFooterView(footer, getFooterHeight());
    }

    /**
     * 刷新底部
     *
     * @param type    刷新类型
     * @param context 环境信息
     */
    public void refreshFooter(Context context, int type) {
        // ensure footer is valid
        if (context != null) {
            // ensure footer
            ensureFooter(context, layoutType);

            // ops footer holder
            if (footerHolder != null) {
                // Same pattern as refreshHeader: a null context does nothing, and otherwise the
                // footer is created if needed before its padding is set.
                footerHolder.setTrailingPadding(type, layoutType);
            }
        }
    }

    /**
     * @return 获取底部的高度
     */
    public int getFooterHeight() {
        if (footerHolder != null) {
            // The child count doubles as the insert index for appendFooter, so each appended view
            // goes after the existing ones.
            return footerHolder.getLayoutChildCount();
        }

        return 0;
    }

    /**
     * @return 获取尾部控件
     */
    public ExRecyclerFooterViewHolder getFooterHolder() {
        return footerHolder;
    }

    /**
     * @return 判断是否有尾部
     */
    public boolean hasFooter() {
        return footerHolder != null;
    }

    /**
     * 设置尾部是否显示加载更多
     *
     * @param isLoading 是否显示加载更多
     */
    void setFooterLoading(boolean isLoading) {
        // call footer holder to change footer state
        if (footerHolder != null) {
            // Package-private, so only code in this package can switch the footer's load-more
            // state; nothing happens without a footer.
            footerHolder.setCanLoadMore(isLoading);
        }
    }

    /**
     * 重置尾部控件
     */
    void resetFooter() {
        if (footerHolder != null) {
            footerHolder.reset();
        }
    }

    /**
     * 设置尾部是否可点击
     *
     * @param isEnabled 是否可点击
     */
    void setFooterEnabled(boolean isEnabled) {
        // ops footer holder
        if (footerHolder != null) {
            // Passes the flag unchanged to the footer holder's setNoMore.
            footerHolder.setNoMore(isEnabled);
        }
    }

    /**
     * 底部显示加载中
     */
    void startFooter() {
        if (footerHolder != null) {
            footerHolder.showLoading();
        }
    }

    /**
     * 底部加载完毕,更新底部状态
     */
    void finishFooter() {
        if (footerHolder != null) {
            footerHolder.finishLoading();
        }
    }

    /**
     * 插入尾部
     *
     * @param footer 尾部布局
     * @param index  位置
     */
    private void insertFooterView(View footer, int index) {
        // ensure footer is valid
        if (footer != null) {
            // ensure footer
            ensureFooter(footer.getContext(), layoutType);

            // ops footer holder
            if (footerHolder != null) {
                footerHolder.insertView(footer, index);
            }
        }
    }

    /**
     * 确认尾部准备完毕
     *
     * @param context 环境信息
     * @param layout  布局样式
     */
    private void ensureFooter(Context context, int layout) {
        if (footerHolder == null) {
            // create footer holder
            footerHolder = new ExRecyclerFooterViewHolder(context, layout);

            // The footer adds one row at the end, so the whole list is refreshed.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置尾部布局
     *
     * @param footer   尾部布局
     * @param callback 加载更多结果监听器
     */
    public void setFooter(@Nullable FooterView footer, @Nullable FooterLoadCallback callback) {
        // reset footer
        if (footerHolder != null) {
            // Any earlier footer content and callback are cleared first, even if the new footer
            // turns out to be null.
            footerHolder.setFooterView(null, null);
        }
        // set footer content
        if (footer != null) {
            Context context = null;

            // The context comes only from the footer's view; a footer with no view cannot create
            // the footer holder.
            if (footer.getView() != null) {
                context = footer.getView().getContext();
            }

            // With no context and no existing holder, no holder is created and the footer below is
            // not applied.
            if (context != null) {
                // ensure footer
                ensureFooter(context, layoutType);
            }

            // set footer view
            if (footerHolder != null) {
                // Applied to the existing or newly created holder together with the load callback,
                // which may be null.
                footerHolder.setFooterView(footer, callback);
            }
        }
    }

    /**
     * @return 获取尾部控件
     */
    public FooterView getFooterView() {
        // Null both when no footer holder exists and when its content was cleared.
        return footerHolder == null ? null : footerHolder.getFooterView();
    }

    /**
     * =============================================================================================
     * ==================================== Part 9. RecyclerView Paging Method  ====================
     * =============================================================================================
     **/

    /**
     * 设置加载更多开关
     *
     * @param isLoadMoreEnabled 开关情况
     */
    public void setLoadMoreEnabled(boolean isLoadMoreEnabled) {
        // Paging state lives only in the helper; this adapter only forwards the switch.
        loadMoreHelper.setLoadMoreEnabled(isLoadMoreEnabled);
    }

    /**
     * @return LoadMore组件帮助类
     */
    public ExRecyclerPagingHelper<ITEM> getLoadMoreController() {
        return loadMoreHelper;
    }

    /**
     * 显示加载更多动画
     */
    public void showLoading() {
        loadMoreHelper.showLoading();
    }

    /**
     * 隐藏加载更多动画
     */
    public void hideLoading() {
        loadMoreHelper.hideLoading();
    }

    /**
     * @return 是否正在加载更多
     */
    public boolean isLoading() {
        // Reports the helper's isEnabled result, so the result comes from the same flag as
        // setLoadMoreEnabled, not from a separate loading state.
        return loadMoreHelper.isEnabled();
    }

    /**
     * 更改当前加载状态
     *
     * @param isHasMore 是否还有更多数据
     */
    public void setLoadingState(boolean isHasMore) {
        // The flag is inverted: passing true (more data) calls setReversed(false), and passing
        // false calls setReversed(true).
        loadMoreHelper.setReversed(!isHasMore);
    }

    /**
     * 设置加载位置
     */
    public void setLoadingPosition(int position) {
        // The given position is passed to the helper as its page size.
        loadMoreHelper.setPageSize(position);
    }

    /**
     * 设置数据和总共大小
     *
     * @param items 数据
     */
    public void setItemsAndSize(List<ITEM> items) {
        // get data size
        int dataSize = items != null ? items.size() : 0;

        // set items with data size
        setItemsInRange(items, dataSize);
    }

    /**
     * 设置数据并分配页面范围
     *
     * @param items     数据
     * @param totalSize 总共数据
     */
    public void setItemsInRange(List<ITEM> items, int totalSize) {
        // The helper receives both the items and the total, so the data list can be filled through
        // paging rather than setItems.
        loadMoreHelper.setItems(items, totalSize);
    }

    /**
     * 添加数据和自增长总共大小
     *
     * @param items 数据
     */
    public void addItemsAndSize(List<ITEM> items) {
        // get data size
        int dataSize = items != null ? items.size() : 0;

        // add items with data size
        addItemsInRange(items, dataSize);
    }

    /**
     * 添加数据并分配页面范围
     *
     * @param items     数据
     * @param totalSize 总共数据
     */
    public void addItemsInRange(List<ITEM> items, int totalSize) {
        // Same as setItemsInRange but appends; addItemsAndSize passes the batch size, so 20 new
        // items give a total of 20, and a null list gives 0.
        loadMoreHelper.addItems(items, totalSize);
    }

}
