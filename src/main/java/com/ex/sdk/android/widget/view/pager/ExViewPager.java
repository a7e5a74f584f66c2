package com.ex.sdk.android.widget.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager whose horizontal scrolling can be disabled.
 * 
 */
public class ExViewPager extends ViewPager {
    /**
     * Starts false, so swiping works by default.
     */
    private boolean horizontalScrollDisabled;
    
    public ExViewPager(Context context) {
        super(context);
    }
    
    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the pager neither consumes nor intercepts touches, so swipes go to
        // children or parents. setCurrentItem still changes pages.
        return (horizontalScrollDisabled ? false : super.onTouchEvent(ev));
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (horizontalScrollDisabled ? false : super.onInterceptTouchEvent(ev));
    }
    
    /**
     * Disable or enable the horizontal sliding of the pager.
     * 
     * @param disable
     *            true as the disable sliding flag.
     */
    public void setHoriScrollDisable(boolean disable) {
        this.horizontalScrollDisabled = disable;
    }
}
