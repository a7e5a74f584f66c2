/*
 * Horizontal, centered row of ImageViews that mirrors a ViewPager whose adapter implements
 * IconPagerAdapter. setViewPager registers this view as the pager's page-change listener and
 * builds the row. notifyDataSetChanged must be called again whenever the adapter's count or icons
 * change. Selection flows both ways: onPageSelected marks the matching icon, and setCurrentItem
 * also moves the pager when asked for a different page that is in range.
 */
package com.ex.sdk.android.widget.view.pager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of icons, one per page of a ViewPager whose adapter is an {@link IconPagerAdapter}; the
 * icon of the current page is selected.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int indicatorSpace;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Space in px between two icons.
     */
    public void setIndicatorSpace(int indicatorSpace) {
        this.indicatorSpace = indicatorSpace;
    }

    public void setViewPager(ViewPager viewPager) {
        // Attaching the same pager again is ignored, so the listener is never registered twice.
        if (this.viewPager == viewPager) {
            return;
        }
        // Detaches from the previous pager so that its page changes no longer drive this row.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // The pager must not be null, because it is dereferenced here.
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the icons from the pager's adapter; without an IconPagerAdapter no icon shows.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (!(adapter instanceof IconPagerAdapter)) {
            return;
        }
        IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
        int count = iconAdapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconAdapter.getIndicatorRes(i));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Spacing goes only before the second and later icons, so three icons with space 8 get
            // two 8px gaps and no outer margin.
            if (i > 0) {
                params.leftMargin = indicatorSpace;
            }
            addView(icon, params);
        }
        // Runs after the icons exist, so the pager's current page can be marked selected.
        setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        // The pager moves only if item differs from its current page and indexes an existing icon.
        // An out-of-range item still clears every icon's selected state in the loop below.
        if (viewPager.getCurrentItem() != item && item >= 0 && item < getChildCount()) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state lets a state-selector drawable show which page is current.
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
