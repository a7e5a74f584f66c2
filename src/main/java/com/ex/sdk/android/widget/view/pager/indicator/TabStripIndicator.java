/*
 * Horizontally scrolling strip whose only child, a LinearLayout, holds one equal-weight TextView
 * per pager page. The selected tab gets its own text color and an underline drawn in onDraw.
 * currentPosition is the shared state: page selection, tab clicks and setCurrentPosition write it,
 * and updateTabStyles and onDraw read it. setViewPager registers the strip as the page listener
 * and builds the tabs. notifyDataSetChanged must run again after the adapter's pages change.
 */
package com.ex.sdk.android.widget.view.pager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable strip of tab titles (the pager adapter's page titles) with a line under the
 * current one; a tap selects its page and is reported to the {@link OnTabItemClickListener}.
 */
public class TabStripIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tabs; a child's index equals its page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Underline thickness: 2dp, converted to pixels once at construction.
     */
    private final int indicatorHeight;
    /**
     * Horizontal padding of each tab; it also insets the underline from the tab's edges.
     */
    private final int tabPadding;
    private ViewPager viewPager;
    private OnTabItemClickListener onTabItemClickListener;
    private int colorTabTextDefault = 0xFF666666;
    private int colorTabTextSelected = 0xFF000000;
    /**
     * Index of the highlighted tab. If setCurrentPosition gives an out-of-range value, no tab gets
     * the selected color and no underline is drawn.
     */
    private int currentPosition;

    public TabStripIndicator(Context context) {
        this(context, null);
    }

    public TabStripIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // so the weighted tabs share the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; turning this off lets the underline be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        // The underline starts in the selected text color, but setColorTabTextSelected does not
        // update it; only setIndicatorColor changes it.
        indicatorPaint.setColor(colorTabTextSelected);
    }

    private int dp(float value) {
        // Converts dp to pixels with truncation: 2dp at a density of 2.75 gives 5.5, stored as
        // 5px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setColorTabTextDefault(int color) {
        colorTabTextDefault = color;
        // Recolors the existing tabs at once; tabs created later pick up the color when built.
        updateTabStyles();
    }

    public void setColorTabTextSelected(int color) {
        colorTabTextSelected = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // The pager must not be null, because it is dereferenced here.
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Marks the tab at position as current without moving the pager.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        updateTabStyles();
        invalidate();
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // A pager without an adapter yields no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so that the click listener can capture it.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps to the page without animation, then highlights the tab directly. This
                    // repeats what onPageSelected may already do and also covers a tap on the page
                    // already shown. The listener is told last.
                    viewPager.setCurrentItem(position, false);
                    setCurrentPosition(position);
                    if (onTabItemClickListener != null) {
                        onTabItemClickListener.onTabItemClick(v, position);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // With tabs present, the selection follows the pager; with none, the old value is kept and
        // then reset below.
        if (count > 0) {
            currentPosition = viewPager.getCurrentItem();
        }
        // With no tabs, any index resets to 0, for example position 2 after every page is removed.
        if (currentPosition >= count) {
            currentPosition = 0;
        }
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentPosition ? colorTabTextSelected : colorTabTextDefault);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index outside the tabs, so nothing is drawn in that case.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        // The bar runs along the bottom edge and spans the tab minus its padding on each side. A
        // tab spanning 100 to 300 with 12px padding gets a bar from 112 to 288.
        canvas.drawRect(tab.getLeft() + tabPadding, height - indicatorHeight, tab.getRight() - tabPadding, height, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight in step when the page changes, whether by a swipe or by code.
        setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Called after a tab tap has already moved the pager and the highlight.
     */
    public interface OnTabItemClickListener {
        void onTabItemClick(View view, int position);
    }
}
