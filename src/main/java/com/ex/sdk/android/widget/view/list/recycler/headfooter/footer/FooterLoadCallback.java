package com.ex.sdk.android.widget.view.list.recycler.headfooter.footer;

/**
 * Desc : Interface For notify endless loading
 */
public interface FooterLoadCallback {

    /**
     * isClick is true for a retry tap. Return true when a load started, false to show the failed
     * state.
     */
    boolean onLoadMore(boolean isClick);
}
