/*
 * Base holder that keeps its root view, its current and previous absolute position, position
 * within section and section, plus the click dispatcher, adapter, intent and data sent with
 * clicks. onClick forwards whatever updatePosition last stored through notifyItemClick to the
 * dispatcher given by setListeners. bindView, onAttached and onDetached are entry points that fall
 * through to overridable hooks, so subclasses change behaviour by overriding the hooks.
 */
package com.ex.sdk.android.widget.view.list.recycler.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemAnimator;
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemDecorator;
import com.ex.sdk.android.widget.view.list.recycler.listener.item.ExRecyclerItemListener;

/**
 * 列表项ViewHolder，实现点击监听并分发点击事件
 *
 */
public abstract class ExRecyclerBaseViewHolder<ITEM>
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    // 此项分发回调
    private ExRecyclerItemListener clickDispatcher;
    private ExRecyclerItemDecorator longClickListener;
    private ExRecyclerItemAnimator childClickListener;
    private RecyclerView.Adapter adapter;
    // 绝对位置
    private int position    = -1;
    /**
     * The previous values also start at -1 and change only when updatePosition shifts the current
     * ones into them.
     */
    private int previousPosition = -1;
    // section内位置
    private int index      = -1;
    private int previousIndex = -1;
    // 所在section
    private int section    = -1;
    private int previousSection = -1;
    // 随点击事件一起分发的意图
    protected Intent intent = new Intent();
    // 随点击事件一起分发的数据
    protected ITEM data = null;
    /**
     * The view given to the constructor; getConvertView, getContext and bindView always use it
     * even when getItemView is overridden.
     */
    private View rootView;

    public ExRecyclerBaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public ExRecyclerBaseViewHolder(ViewGroup parent, int layout) {
        // Inflates with attachToRoot false so the parent supplies layout params while RecyclerView
        // itself adds the view.
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    /**
     * Injects all required listeners.
     */
    public final void setListeners(
            ExRecyclerItemListener clickDispatcher,
            ExRecyclerItemDecorator longClickListener,
            ExRecyclerItemAnimator childClickListener) {
        // Until this is called clickDispatcher is null and notifyItemClick sends nothing.
        this.clickDispatcher = clickDispatcher;
        this.longClickListener = longClickListener;
        this.childClickListener = childClickListener;
    }

    /**
     * 子类实现视图绑定
     */
    public void onBindView(View convertView) {
        // Default binding just runs onInitConvertView; subclasses that override onBindView skip it
        // unless they call super.
        onInitConvertView(convertView);
    }

    /**
     * 创建时初始化视图
     */
    public void onInitConvertView(View convertView) {
    }

    /**
     * 以数据项刷新视图
     */
    public void invalidateConvertView(ITEM item) {
    }

    public View getConvertView() {
        return rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }


    /**
     * 此方法可以被子类override.
     *
     * @return the view to use for the holder
     */
    public View getItemView() {
        return rootView;
    }

    /**
     * 以根视图调用onBindView
     */
    public final void bindView() {
        onBindView(rootView);
    }
    

    /**
     * 记录新的位置、section内位置与section，并保存旧值
     */
    public final void updatePosition(int position, int index, int section) {
        // Each current value moves to its previous slot before the new one is stored; e.g. after
        // (3, 0, 1) a call with (5, 2, 1) leaves previousPosition 3, previousIndex 0 and
        // previousSection 1.
        this.previousPosition = this.position;
        this.position = position;
        this.previousIndex = this.index;
        this.index    = index;
        this.previousSection = this.section;
        this.section  = section;
    }

    /**
     * @return absolute position-> 绝对数据位置
     */
    public final int getAbsolutePosition() {
        return position;
    }

    /**
     * @return 数据位置
     */
    public int getDataPosition() {
        // Same value as getAbsolutePosition here, but not final, so subclasses may map the
        // absolute position to another data position.
        return position;
    }

    /**
     * @return position within section.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * 当前item所在section
     *
     * @return section number.
     */
    public final int getSection() {
        return section;
    }

    @Override
    public void onClick(View view) {
        // Sends the values last stored by updatePosition, not a position read fresh from the
        // adapter.
        notifyItemClick(view, getAbsolutePosition(), getIndex(), getSection());
    }

    /**
     * triggers itemClick
     */
    public void notifyItemClick(View view, int absPosition, int posInSection, int section) {
        // Passes the adapter from setAdapter (null if never set), the holder's view type, and the
        // same Intent object and current data with every click.
        if (clickDispatcher != null) {
            clickDispatcher.onRecyclerViewItemClick(adapter, this,
                    this.getItemViewType(),
                    view, absPosition, posInSection, section, this.intent, this.data);
        }
    }

    /**
     * @return 绑定的Adapter
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public ExRecyclerBaseViewHolder<ITEM> setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Returns this so the call can be chained after construction.
        return this;
    }


    /**
     * user-defined
     */
    public void onAttached() {
        // Fixed entry point that forwards to the overridable window-attach hook; onDetached does
        // the same for detach.
        onAdapterViewAttachedToWindow();
    }

    /**
     * user-defined
     */
    public void onDetached() {
        onAdapterViewDetachedFromWindow();
    }

    public void onAdapterViewAttachedToWindow() {
    }

    public void onAdapterViewDetachedFromWindow() {
    }

    public void onRecycled() {

    }

    public void onDestroy() {

    }
}
