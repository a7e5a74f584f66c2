/*
 * Hosts the home page's tab strip and its pager of tab contents inside one recycler item.
 * onBindView builds the adapter and wires the indicator to the pager, once per holder. bindData
 * then fills the pager with the result's tabs, unless a recycle has asked to skip the next
 * refresh. Tab clicks are forwarded to the TabItemListener, together with the content holder that
 * the adapter kept for the clicked page.
 */
package com.lanrito.bantang.home.viewholder.tab;

import android.view.View;
import android.view.ViewGroup;

import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.android.widget.view.pager.ExViewPager;
import com.ex.sdk.android.widget.view.pager.indicator.TabStripIndicator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.lanrito.bantang.home.R;
import com.lanrito.bantang.home.bean.HomeOperationCate;
import com.lanrito.bantang.home.bean.HomeOperationCateResult;
import com.lanrito.bantang.home.bean.HomeStandardBean;
import com.lanrito.bantang.home.viewholder.tab.content.HomeTabContentViewHolder;

public class HomeTabViewHolder extends ExRecyclerBaseViewHolder<HomeOperationCateResult> implements TabStripIndicator.OnTabItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    TabStripIndicator tabIndicator;
    ExViewPager tabPager;
    HomeTabViewPagerAdapter pagerAdapter;
    TabItemListener listener;

    /**
     * skipRefresh: onRecycled 后置为 true, 跳过下一次数据绑定。
     * pendingReset: 为 true 时即使 skipRefresh 为 true 也进行数据绑定。
     */
    public boolean skipRefresh;
    public boolean pendingReset;

    public HomeTabViewHolder(ViewGroup parent, TabItemListener listener) {
        super(parent, R.layout.page_home_tab_vh);
        this.listener = listener;
    }

    @Override
    public void onBindView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8325, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        tabIndicator = (TabStripIndicator) view.findViewById(R.id.tsiTab);
        tabPager = (ExViewPager) view.findViewById(R.id.vpTab);

        pagerAdapter = new HomeTabViewPagerAdapter(listener);
        pagerAdapter.setNeedsRefresh(true);
        tabPager.setAdapter(pagerAdapter);
        // Swipe paging is turned off, so pages change only through the tab indicator. The
        // offscreen limit of 10 keeps up to that many pages alive on each side, so their content
        // holders stay in the adapter map.
        tabPager.setHoriScrollDisable(true);
        tabPager.setOffscreenPageLimit(10);

        // Colors are ARGB: dark gray for unselected tab text, red for selected text and for the
        // indicator.
        tabIndicator.setColorTabTextDefault(0xFF2A2A2D);
        tabIndicator.setColorTabTextSelected(0xFFFF0026);
        tabIndicator.setIndicatorColor(0xFFFF0026);
        tabIndicator.setViewPager(tabPager);
        tabIndicator.setOnTabItemClickListener(this);
    }

    @Override
    public void onDetached() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8326, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetached();
    }

    @Override
    public void onRecycled() {
        skipRefresh = true;
    }

    public void bindData(HomeOperationCateResult opResult) {
        if (PatchProxy.proxy(new Object[]{opResult}, this, changeQuickRedirect, false, 8327, new Class[]{HomeOperationCateResult.class}, Void.TYPE).isSupported) {
            return;
        }

        // Example: after onRecycled, skipRefresh is true and pendingReset is false, so this bind
        // only clears skipRefresh and the old pages stay; the next bind rebuilds. With
        // pendingReset true the tabs are rebuilt, but skipRefresh is left as it was, so if it was
        // true the following bind is skipped.
        if (skipRefresh && !pendingReset) {
            skipRefresh = false; //重置标记, 下次正常首页onRecycled后进入bindData。
        } else {
            pendingReset = false;  // 重置标记, 下次正常首页onRecycled后进入bindData。
            pagerAdapter.setItems(opResult.getTab());
            pagerAdapter.notifyDataSetChanged();
            // A rebuild always returns to the first tab, on both the pager and the indicator.
            tabPager.setCurrentItem(0, false);
            tabIndicator.setCurrentPosition(0);
            tabIndicator.notifyDataSetChanged();
        }


    }

    @Override
    public void onTabItemClick(View view, int position) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 8328, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (pagerAdapter != null) {
            HomeOperationCate data = pagerAdapter.getItem(position);
            // The holder is found by taking the pager child at the clicked index and looking that
            // view up in the adapter's map. The listener is called only when both the listener and
            // the holder are found.
            View itemView = tabPager.getChildAt(position);
            HomeTabContentViewHolder holder = pagerAdapter.contentHolders.get(itemView);
            if (listener != null && holder != null) {
                listener.onTabContentBound(position, data, holder);
            }
        }

    }

    public interface TabItemListener {

        /**
         * 绑定View.
         */
        void onTabContentBound(int position, HomeOperationCate item, HomeTabContentViewHolder holder);

        /**
         * 点击事件.
         */
        void onTabItemClicked(int tabPosition, HomeOperationCate cate, HomeStandardBean bean);

        /**
         * 曝光事件.
         */
        void onTabItemExposed(int tabPosition, HomeOperationCate cate, HomeStandardBean bean);
    }
}
