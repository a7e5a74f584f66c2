/*
 * Footer row that shows load-more progress through a pluggable FooterView and asks a
 * FooterLoadCallback for more data each time it is attached. Three flags drive it: canLoadMore
 * gates everything, noMore turns the footer into an end marker, and loading marks a request the
 * callback accepted until finishLoading, onLoadFailed or setNoMore clears it. The private show and
 * hide methods touch the view only when the state code changes (1 loading, 2 hidden, 3 failed, 4
 * no more), so repeated calls do no view work. In the failed state, a click on the footer retries
 * with force set.
 */
package com.ex.sdk.android.widget.view.list.recycler.headfooter.footer;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseLinearViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Desc : Footer ViewHolder For all kinds of cases/orientation/ExRecycleView<br/>
 */
public class ExRecyclerFooterViewHolder extends ExRecyclerBaseLinearViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FooterView footerView;
    private FooterLoadCallback loadMoreCallback;
    private boolean loading;
    private boolean noMore;
    private boolean canLoadMore;
    /**
     * Last displayed state code. It starts at 0, which matches none of the four display codes, so
     * the first show or hide call updates the view and sets a state.
     */
    private int state;

    public ExRecyclerFooterViewHolder(Context context, int recyclerViewType) {
        super(context, recyclerViewType);
        state = 0;
    }

    @Override
    public void onAttached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3590, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Decided again on every attach: when disabled the footer hides, when exhausted it shows
        // the end marker, and otherwise a non-forced load is tried. While a request is still
        // marked loading, attaching only shows the loading state again and does not call the
        // callback.
        if (canLoadMore) {
            if (noMore) {
                showNoMore();
            } else {
                loadMore(false);
            }
        } else {
            hideFooter();
        }

    }

    @Override
    public void onDetached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Leaving the screen asks for nothing; the next attach decides again.
    }

    @Override
    public void onRecycled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3592, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A recycled holder is left hidden with state 2, so the next attach starts from the hidden
        // state.
        this.hideFooter();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3593, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // Taps retry only after a failure; while loading, hidden or showing no more, they are
        // ignored.
        if (canLoadMore && this.isState(3)) {
            this.loadMore(true);
        }
    }

    public void setFooterView(@Nullable FooterView view, @Nullable FooterLoadCallback loadMoreCallback) {
        if (PatchProxy.proxy(new Object[]{view, loadMoreCallback}, this, changeQuickRedirect, false, 3594, new Class[]{FooterView.class, FooterLoadCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // The previous footer view is removed from the layout before the new one is appended, so
        // swapping footers does not stack views.
        if (this.footerView != null && this.footerView.getView() != null) {
            this.getLayout().removeView(this.footerView.getView());
        }

        this.footerView = view;
        if (view != null) {
            View v = view.getView();
            if (v != null) {
                // The holder becomes the click listener, so taps on the footer reach onClick for a
                // retry.
                v.setOnClickListener(this);
                this.appendView(v);
            }
        }

        this.loadMoreCallback = loadMoreCallback;
    }

    public FooterView getFooterView() {
        return footerView;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        if (PatchProxy.proxy(new Object[]{new Byte(canLoadMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3595, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.canLoadMore = canLoadMore;
        // Disabling clears both flags and hides the footer; enabling only sets the flag, which
        // takes effect on the next attach.
        if (!this.canLoadMore) {
            hideFooter();
            this.loading = false;
            this.noMore = false;
        }
    }

    public void setNoMore(boolean noMore) {
        if (PatchProxy.proxy(new Object[]{new Byte(noMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3596, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.noMore = noMore;
        // Any pending request counts as finished once the caller reports whether more data exists.
        this.loading = false;
        if (canLoadMore) {
            if (this.noMore) {
                showNoMore();
            } else {
                hideFooter();
            }
        }

    }

    public void finishLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3597, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (canLoadMore) {
            hideFooter();
            this.loading = false;
        }
    }

    /**
     * Clears both flags and hides the footer regardless of canLoadMore.
     */
    public void reset() {
        this.loading = false;
        this.noMore = false;
        hideFooter();
    }

    public void onLoadFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3598, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (canLoadMore) {
            showFailed();
            this.loading = false;
        }

    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3600, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!this.isState(1)) {
            if (this.footerView != null) {
                this.footerView.showLoading();
            }

            this.setState(1);
        }

    }

    private void hideFooter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3601, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!this.isState(2)) {
            if (this.footerView != null) {
                this.footerView.hide();
            }

            this.setState(2);
        }

    }

    private void showFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3602, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!this.isState(3)) {
            if (this.footerView != null) {
                this.footerView.showFailed();
            }

            this.setState(3);
        }

    }

    private void showNoMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3603, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!this.isState(4)) {
            if (this.footerView != null) {
                this.footerView.showNoMore();
            }

            this.setState(4);
        }

    }

    private void loadMore(boolean force) {
        if (PatchProxy.proxy(new Object[]{new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3604, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (this.loading) {
            this.showLoading();
        } else if (this.loadMoreCallback != null) {
            // The callback's return value becomes the loading flag. True means a request started
            // and the loading state is shown; false shows the failed state, so a tap can retry.
            // With no callback, nothing changes.
            this.loading = this.loadMoreCallback.onLoadMore(force);
            if (this.loading) {
                this.showLoading();
            } else {
                this.showFailed();
            }
        }

    }

    private void setState(int state) {
        this.state = state;
    }

    private boolean isState(int state) {
        return state == this.state;
    }
}
