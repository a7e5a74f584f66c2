/*
 * Supplies the pages of the home tab pager. Each page is a HomeTabContentViewHolder that is built
 * and bound when the pager asks for it. Its root view is kept in a map so that HomeTabViewHolder
 * can find the holder again from a view. The map lasts as long as the data set, because
 * notifyDataSetChanged empties it.
 */
package com.lanrito.bantang.home.viewholder.tab;

import android.view.View;
import android.view.ViewGroup;

import com.ex.sdk.android.widget.view.pager.ExPagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.home.bean.HomeOperationCate;
import com.lanrito.bantang.home.viewholder.tab.content.HomeTabContentViewHolder;

import java.util.HashMap;

/**
 * 首页标签及标签内容适配器.
 */
public class HomeTabViewPagerAdapter extends ExPagerAdapter<HomeOperationCate> {

    public static ChangeQuickRedirect changeQuickRedirect;

    HomeTabViewHolder.TabItemListener tabItemListener;

    HashMap<View, HomeTabContentViewHolder> contentHolders = new HashMap<>();

    public HomeTabViewPagerAdapter(HomeTabViewHolder.TabItemListener tabItemListener) {
        this.tabItemListener = tabItemListener;
    }

    @Override
    public View createItemView(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8330, new Class[]{ViewGroup.class, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        HomeTabContentViewHolder contentViewHolder = new HomeTabContentViewHolder(container, tabItemListener);
        contentViewHolder.bindView();
        // Only the page at position 0 gets true as the second argument. Every other page gets
        // false.
        contentViewHolder.bindData(getItem(position), position == 0);
        View createdView = contentViewHolder.getItemView();
        // Entries are keyed by the root view and are removed only by notifyDataSetChanged.
        contentHolders.put(createdView, contentViewHolder);

        return createdView;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8331, new Class[]{Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // A missing item yields an empty title instead of null.
        return getItem(position) != null ? getItem(position).getTitle() : "";
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8332, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The map is cleared before the super call, so lookups from
        // HomeTabViewHolder.onTabItemClick find only holders created after the reset.
        contentHolders.clear();
        super.notifyDataSetChanged();
    }
}
