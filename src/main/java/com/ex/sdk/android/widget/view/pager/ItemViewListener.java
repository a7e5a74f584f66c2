package com.ex.sdk.android.widget.view.pager;

import android.view.View;

/**
 * The item view listener.
 * 
 *         It is notified with an item view of the pager adapter and its position.
 */
public interface ItemViewListener {
    /**
     * Called with the item view at the position.
     * 
     * @param position
     *            the position
     * @param view
     *            the view
     */
    public void onItemView(int position, View view);
}
