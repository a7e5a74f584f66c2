/*
 * Base RecyclerView view holder that can wrap an item's view in a swipe layout with a remove
 * button, and reports remove taps and open/close events to a SwipeActionListener along with the
 * item's data position. When supportSwipe is true, the constructors inflate the swipe wrapper and
 * place the item view inside its flItemRoot container; otherwise the item view is used directly
 * and no swipe views exist. onBindView looks up the wrapper's views and wires them. The swipe
 * state is stored by setSwipeOpen and applied only when restoreSwipeState runs, which needs
 * onBindView to have set swipeLayout first.
 */
package com.ex.sdk.android.widget.view.swipelayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ex.sdk.android.R;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class ExRvItemViewSwipeHolderBase<ITEM> extends ExRecyclerBaseViewHolder<ITEM> {
    public static ChangeQuickRedirect changeQuickRedirect;

    SwipeLayout swipeLayout;
    View boundView;
    TextView swipeRemoveView;
    FrameLayout itemRootView;
    private boolean swipeOpen;
    private SwipeActionListener actionListener;

    /**
     * The wrapping happens before super runs, so with supportSwipe the holder's item view is the
     * wrapper root rather than viewRes.
     */
    public ExRvItemViewSwipeHolderBase(View viewRes, ViewGroup parent, boolean supportSwipe) {
        super(supportSwipe ? wrapInSwipeLayout(viewRes.getContext(), parent, viewRes) : viewRes);
    }

    /**
     * The view is inflated against parent without attaching it, so the RecyclerView can add it
     * later; the result goes through the wrapping constructor.
     */
    public ExRvItemViewSwipeHolderBase(ViewGroup parent, int viewRes, boolean supportSwipe) {
        this(LayoutInflater.from(parent.getContext()).inflate(viewRes, parent, false), parent, supportSwipe);
    }

    /**
     * If the patch proxy handles the call, its view is returned and the body is skipped. If the
     * inflated wrapper has no flItemRoot, viewRes is never added and the returned root lacks the
     * item content.
     */
    private static View wrapInSwipeLayout(Context context, ViewGroup parent, View viewRes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, viewRes}, null, changeQuickRedirect, true,
                3974, new Class[]{Context.class, ViewGroup.class, View.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View root = LayoutInflater.from(context).inflate(R.layout.ex_base_support_swipe_remove_vh, parent, false);
        FrameLayout itemRootView = root.findViewById(R.id.flItemRoot);
        if (itemRootView != null) {
            // The item fills the container's width and wraps its own height.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            itemRootView.addView(viewRes, p);
        }
        return root;
    }

    @Override
    public void onBindView(View convertView) {
        if (PatchProxy.proxy(new Object[]{convertView}, this, changeQuickRedirect, false, 3975, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Without swipe support these lookups find nothing, which is why each view is null-checked
        // below.
        boundView = convertView;
        swipeLayout = convertView.findViewById(R.id.slRoot);
        swipeRemoveView = convertView.findViewById(R.id.tvSwipeRemove);
        itemRootView = convertView.findViewById(R.id.flItemRoot);
        if (itemRootView != null) {
            // The holder itself handles clicks on the content container.
            itemRootView.setOnClickListener(this);
        }
        if (swipeRemoveView != null) {
            swipeRemoveView.setOnClickListener(this::onRemoveClick);
        }
        if (swipeLayout != null) {
            // The layout is closed without animation so a recycled view does not keep a previous
            // item's open state; restoreSwipeState can reopen it afterwards.
            swipeLayout.close(false);
            swipeLayout.setSwipeListener(new SwipeLayout.SwipeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOpened(SwipeLayout layout) {
                    if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 3978,
                            new Class[]{SwipeLayout.class}, void.class).isSupported) {
                        return;
                    }
                    if (actionListener != null) {
                        // The position is read when the event fires, not captured at bind time, so
                        // it reflects the item's current data position.
                        actionListener.onItemOpen(layout, getDataPosition());
                    }
                }

                @Override
                public void onClosed(SwipeLayout layout) {
                    if (PatchProxy.proxy(new Object[]{layout}, this, changeQuickRedirect, false, 3979,
                            new Class[]{SwipeLayout.class}, void.class).isSupported) {
                        return;
                    }
                    if (actionListener != null) {
                        actionListener.onItemClose(layout, getDataPosition());
                    }
                }

            });
        }
        super.onBindView(convertView);
    }

    /**
     * A tap on the remove view is reported as onItemClick, with the remove view and the current
     * data position; without a listener nothing happens.
     */
    private void onRemoveClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3977, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (actionListener != null) {
            actionListener.onItemClick(v, getDataPosition());
        }
    }

    /**
     * Animates the layout to the stored flag, which defaults to false (closed). This does nothing
     * before onBindView or without swipe support, because swipeLayout is null then.
     */
    public void restoreSwipeState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3976, new Class[0], void.class).isSupported) {
            return;
        }
        if (swipeLayout != null) {
            if (swipeOpen) {
                swipeLayout.open(true);
            } else {
                swipeLayout.close(true);
            }
        }
    }

    /**
     * Only stores the flag; call restoreSwipeState to apply it. Returns this so calls can be
     * chained.
     */
    public ExRvItemViewSwipeHolderBase setSwipeOpen(boolean swipeOpen) {
        this.swipeOpen = swipeOpen;
        return this;
    }

    public ExRvItemViewSwipeHolderBase setActionListener(SwipeActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }


    /**
     * onItemClick receives the remove view, while onItemOpen and onItemClose receive the
     * SwipeLayout.
     */
    public interface SwipeActionListener {
        void onItemClick(View view, int position);

        void onItemOpen(View view, int position);

        void onItemClose(View view, int position);
    }
}
