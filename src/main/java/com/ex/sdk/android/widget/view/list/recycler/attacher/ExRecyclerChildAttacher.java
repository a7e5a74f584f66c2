/*
 * Turns RecyclerView child attach and detach callbacks into typed hooks. attach stores the list,
 * and each callback asks it for the child's ExRecyclerBaseViewHolder. Only holders that are
 * instances of the subclass's T reach onChildAttached or onChildDetached. Until attach is called,
 * every callback is ignored.
 */
package com.ex.sdk.android.widget.view.list.recycler.attacher;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ex.sdk.android.widget.view.list.recycler.core.ExRecyclerView;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;

import java.lang.reflect.ParameterizedType;

/**
 * 子视图附加监听：只把类型为T的ViewHolder的附加与剥离分发给子类
 */
public abstract class ExRecyclerChildAttacher<T extends ExRecyclerBaseViewHolder> implements RecyclerView.OnChildAttachStateChangeListener {

    private ExRecyclerView recyclerView;

    public void attach(ExRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public abstract void onChildAttached(ExRecyclerView recyclerView, T holder);

    public abstract void onChildDetached(ExRecyclerView recyclerView, T holder);

    @Override
    public void onChildViewAttachedToWindow(View view) {
        T holder = findHolder(view);
        if (holder != null) {
            onChildAttached(recyclerView, holder);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        T holder = findHolder(view);
        if (holder != null) {
            onChildDetached(recyclerView, holder);
        }
    }

    private T findHolder(View view) {
        // A null holder fails isInstance below, so it is skipped the same way as a holder of
        // another type.
        if (recyclerView == null) {
            return null;
        }
        ExRecyclerBaseViewHolder holder = recyclerView.getExChildViewHolder(view);
        // T is read from the generic superclass on every call. The runtime class must therefore
        // extend this class directly with T bound to a concrete class, as in extends
        // ExRecyclerChildAttacher<MyHolder>; otherwise this cast throws.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return type.isInstance(holder) ? (T) holder : null;
    }
}
