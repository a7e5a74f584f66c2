/*
 * Builds a carousel as a FrameLayout holding three stacked children: an ExViewPager filling the
 * view, a 33dp shadow strip along the bottom, and an icon indicator centered 10dp above the bottom
 * edge. The indicator and the shadow appear only while the pager's adapter reports more than one
 * page, so refresh after any data change. Scroll speed is changed by swapping the ViewPager's
 * internal scroller through reflection.
 */
package com.ex.sdk.android.widget.view.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ex.sdk.android.R;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.view.LayoutParamsUtil;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.widget.view.pager.indicator.IconPageIndicator;

import java.lang.reflect.Field;

/**
 * The carousel page view.
 * 
 */
public class CarouselPageView extends FrameLayout {
    /**
     * The View pager.
     */
    private ExViewPager viewPager;
    /**
     * The IconPageIndicator.
     */
    private IconPageIndicator indicator;
    /**
     * The shadow view below the indicator.
     */
    private View shadowView;
    
    public CarouselPageView(Context context) {
        this(context, null);
    }
    
    public CarouselPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CarouselPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attribute array is recycled right after initViews, so nothing built from it may keep
        // a reference to it.
        TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.CarouselPageView);
        initViews(mArray);
        mArray.recycle();
    }
    
    /**
     * Children are drawn in the order they are added, so the pager goes first and sits underneath;
     * the indicator goes last and sits on top of the shadow. The indicator must be created after
     * the pager because it binds to it.
     */
    private void initViews(TypedArray array) {
        viewPager = createViewPager();
        addViewPager(viewPager);
        
        shadowView = createShadowView(array);
        addShadowView(shadowView);
        
        indicator = createIndicator(viewPager);
        addIndicator(indicator);
    }
    
    public ExViewPager createViewPager() {
        return new ExViewPager(getContext());
    }
    
    public View createShadowView(TypedArray array) {
        View shadow = new View(getContext());
        if (null != array) {
            // A resource id of 0 means the attribute was not set, and the shadow then keeps no
            // background.
            int resid = array.getResourceId(R.styleable.CarouselPageView_indicatorShadow, 0);
            if (resid != 0) {
                shadow.setBackgroundResource(resid);
            }
        }
        return shadow;
    }
    
    private IconPageIndicator createIndicator(ExViewPager pager) {
        IconPageIndicator indicator = new IconPageIndicator(getContext());
        indicator.setIndicatorSpace(DensityUtils.dp2px(getContext(), 3.0F));
        indicator.setViewPager(pager);
        return indicator;
    }
    
    private void addViewPager(ExViewPager pager) {
        addView(pager, LayoutParamsUtil.createFullParams());
    }
    
    private void addShadowView(View shadowView) {
        // A width of -1 is MATCH_PARENT; the 33dp height is converted to pixels for the current
        // screen density.
        android.widget.FrameLayout.LayoutParams layoutParams = LayoutParamsUtil.createFrameParams(-1, DensityUtils.dp2px(getContext(), 33.0F), Gravity.BOTTOM);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(shadowView, layoutParams);
    }
    
    private void addIndicator(IconPageIndicator pager) {
        // Both -2 values are WRAP_CONTENT, so the indicator takes the size of its icons.
        LayoutParams pagerParams = LayoutParamsUtil.createFrameParams(-2, -2, Gravity.NO_GRAVITY);
        pagerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pagerParams.bottomMargin = DensityUtils.dp2px(getContext(), 10.0F);
        addView(pager, pagerParams);
    }
    
    /*
     * get the viewpager.
     */
    public ExViewPager getViewPager() {
        return viewPager;
    }
    
    /**
     * Set the viewpager scroll duration.
     */
    public void setViewPagerScrollDuration(int duration) {
        applyScrollDuration(viewPager, duration);
    }
    
    /**
     * Set the viewpager scroller duration by replacing its scroller through reflection.
     */
    public static void applyScrollDuration(ViewPager viewPager, int duration) {
        try {
            // Any failure here, such as the private field being absent, is caught and printed, and
            // the pager keeps its original scroller.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            f.set(viewPager, new Scroller(viewPager.getContext()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int scrollDuration) {
                    // The requested scrollDuration is ignored, so every scroll uses the fixed
                    // duration given to applyScrollDuration.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
                
                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Set the current item on viewpager.
     */
    public void setViewPagerCurrentItem(int itemIndex) {
        // Passing false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(itemIndex, false);
    }
    
    /**
     * Set the viewpager adapter.
     */
    public void setViewPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // This runs after setAdapter so the show or hide decision uses the new adapter's page
        // count.
        updateIndicatorVisibility();
        
        // The indicator is reset to the first page only when it will be visible; with 0 or 1 pages
        // it is hidden anyway.
        if (null != adapter && adapter.getCount() > 1) {
            indicator.setCurrentItem(0);
        }
    }
    
    /**
     * Refresh the view.
     * Notify data list changed.
     * and update indicator.
     */
    public void refresh() {
        // The adapter is notified first, and the visibility check then uses the adapter's current
        // count.
        notifyAdapterChanged();
        updateIndicatorVisibility();
        
    }
    
    /**
     * Notify data list change.
     */
    public void notifyAdapterChanged() {
        if (null != viewPager.getAdapter()) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }
    
    /**
     * Update the visibility of indicator according to the data list.
     */
    public void updateIndicatorVisibility() {
        indicator.notifyDataSetChanged();
        // For example, a count of 1 hides both the indicator and the shadow, and a count of 3
        // shows both.
        if (getViewPagerAdapterCount() > 1) {
            ViewHelper.show(indicator);
            ViewHelper.show(shadowView);
        } else {
            ViewHelper.hide(indicator);
            ViewHelper.hide(shadowView);
        }
    }
    
    /**
     * Get the count of viewpager data.
     */
    public int getViewPagerAdapterCount() {
        // With no adapter set, the count is 0, which keeps the indicator and shadow hidden.
        return (null != viewPager.getAdapter() ? viewPager.getAdapter().getCount() : 0);
    }
    
}
