/*
 * Supplies the content pager's pages, where each item is a page category holding up to six beans.
 * A fresh HomeTabContentItemViewHolder, sharing the listener given to the constructor, turns each
 * item into a view. The adapter also feeds IconPageIndicator, returning the same selector drawable
 * for every page.
 */
package com.lanrito.bantang.home.viewholder.tab.content;

import android.view.View;
import android.view.ViewGroup;

import com.ex.sdk.android.widget.view.pager.ExPagerAdapter;
import com.ex.sdk.android.widget.view.pager.indicator.IconPagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.home.R;
import com.lanrito.bantang.home.bean.HomeOperationCate;
import com.lanrito.bantang.home.viewholder.tab.HomeTabViewHolder;

public class HomeTabContentViewPagerAdapter extends ExPagerAdapter<HomeOperationCate> implements IconPagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    HomeTabViewHolder.TabItemListener callback;

    public HomeTabContentViewPagerAdapter(HomeTabViewHolder.TabItemListener callback) {
        this.callback = callback;
    }

    @Override
    public View createItemView(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8345, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Each call builds a new holder with no reuse, and bindView runs before bindData, which
        // walks the holder's grid children.
        HomeTabContentItemViewHolder itemViewHolder = new HomeTabContentItemViewHolder(container, callback);
        itemViewHolder.bindView();
        itemViewHolder.bindData(getItem(position));
        return itemViewHolder.getItemView();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8346, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The count comes from the base class's item list, which HomeTabContentViewHolder fills
        // through setItems.
        int count = super.getCount();
        return count;
    }

    /**
     * Reports the pager as non-looping, so pages run from first to last without wrapping around.
     */
    public boolean isLooping() {
        return false;
    }

    @Override
    public int getIndicatorRes(int position) {
        // The position is ignored, so every page's indicator uses the same selector drawable.
        return R.drawable.selector_image_pager_indicator;
    }
}
