/*
 * Shows one category's goods as horizontally paged six-item grids with a page indicator, or as an
 * error image and text when a standard category has no goods. bindData splits the category's beans
 * into page categories that copy its title and cate id, hands them to
 * HomeTabContentViewPagerAdapter and refreshes the indicator. Selecting a page reports each bean
 * on it to the TabItemListener as exposed, and a successful bind selects page 0 itself so the
 * first page is reported at once. Tapping the error image passes this holder back through
 * onTabContentBound.
 */
package com.lanrito.bantang.home.viewholder.tab.content;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.widget.view.list.recycler.viewholder.ExRecyclerBaseViewHolder;
import com.ex.sdk.android.widget.view.pager.ExViewPager;
import com.ex.sdk.android.widget.view.pager.indicator.IconPageIndicator;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.lanrito.bantang.home.R;
import com.lanrito.bantang.home.bean.HomeOperationCate;
import com.lanrito.bantang.home.bean.HomeStandardBean;
import com.lanrito.bantang.home.viewholder.tab.HomeTabViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description Tab项目ViewHolder
 */

public class HomeTabContentViewHolder extends ExRecyclerBaseViewHolder<HomeOperationCate> implements ViewPager.OnPageChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    HomeTabViewHolder.TabItemListener callback;
    /**
     * Set to true once a bind produces at least one page; nothing here sets it back to false.
     */
    public boolean hasData;
    View errorText;
    View errorImage;
    ExViewPager viewPager;
    HomeTabContentViewPagerAdapter adapter4;
    IconPageIndicator indicator;
    public HomeOperationCate cate;

    /**
     * The index of the last page passed to onPageSelected; it is written only there.
     */
    int currentPosition;

    public HomeTabContentViewHolder(ViewGroup parent, HomeTabViewHolder.TabItemListener callback) {
        super(parent, R.layout.page_home_tab_content_vh);
        this.callback = callback;
    }

    @Override
    public void onInitConvertView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8340, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        errorText = view.findViewById(R.id.tvError);
        errorImage = view.findViewById(R.id.imgError);
        viewPager = view.findViewById(R.id.vpContent);
        // One adapter is made per holder and given the same callback, so item clicks on every page
        // reach the listener this holder uses.
        adapter4 = new HomeTabContentViewPagerAdapter(callback);
        viewPager.setAdapter(adapter4);
        viewPager.addOnPageChangeListener(this);

        indicator = view.findViewById(R.id.indicator);
        indicator.setIndicatorSpace(DensityUtils.dip2px(view.getContext(), 3.0F));
        // The indicator is attached after the adapter is set, and bindData refreshes it whenever
        // the page list changes.
        indicator.setViewPager(viewPager);

        errorImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8344, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    // Passes this holder's adapter position, the category from the last bindData
                    // (null if none has run yet) and the holder itself.
                    callback.onTabContentBound(getDataPosition(), cate, HomeTabContentViewHolder.this);
                }
            }
        });
    }


    public void bindData(HomeOperationCate data, boolean isStandard) {
        if (PatchProxy.proxy(new Object[]{data, new Byte(isStandard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8341, new Class[]{HomeOperationCate.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.cate = data;
        List<HomeStandardBean> srcDatas = data.getLocalHomeStandard();
        List<HomeOperationCate> targetDatas = new ArrayList<>();
        List<HomeStandardBean> split = null;
        // The error views show only for a standard category whose list is null or empty; a
        // non-standard empty category goes to the pager branch instead.
        if (isStandard && CollectionUtils.isEmpty(srcDatas)) {
            ViewHelper.visible(errorImage);
            ViewHelper.visible(errorText);

            ViewHelper.gone(viewPager);
            ViewHelper.gone(indicator);
        } else {
            ViewHelper.gone(errorImage);
            ViewHelper.gone(errorText);

            ViewHelper.visible(viewPager);
            ViewHelper.visible(indicator);
            // split the goods into pages of six
            for (int i = 0; i < CollectionUtils.size(srcDatas); i++) {
                // A new page starts at every sixth bean. For 14 beans, pages begin at i = 0, 6 and
                // 12 and hold 6, 6 and 2 beans. The i == 0 pass always creates a list, so split is
                // set before the first add.
                if (i % 6 == 0) {
                    HomeOperationCate targetTemp = new HomeOperationCate();
                    targetTemp.setTitle(data.getTitle());
                    targetTemp.setCateId(data.getCateId());

                    split = new ArrayList<>();
                    targetTemp.setLocalHomeStandard(split);

                    targetDatas.add(targetTemp);
                }
                split.add(srcDatas.get(i));
            }

            // With no pages, the adapter keeps its previous items and hasData is left unchanged.
            if (!CollectionUtils.isEmpty(targetDatas)) {
                adapter4.setItems(targetDatas);
                adapter4.notifyDataSetChanged();
                indicator.notifyDataSetChanged();
                // Reports the first page's beans as exposed right after binding, without waiting
                // for the user to change pages.
                onPageSelected(0);
                hasData = true;
            }
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 8342, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        currentPosition = position;

        HomeOperationCate exposureCate = adapter4.getItem(position);
        if (exposureCate != null) {
            List<HomeStandardBean> standardBeans = exposureCate.getLocalHomeStandard();
            for (int i = 0; i < CollectionUtils.size(standardBeans); i++) {
                int index = i;

                HomeStandardBean bean = standardBeans.get(i);
                if (callback != null && bean != null) {
                    // The index is the bean's position within the shown page, while cate is the
                    // full category rather than the page copy the adapter holds.
                    callback.onTabItemExposed(index, cate, bean);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
