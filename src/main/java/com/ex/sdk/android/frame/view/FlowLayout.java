/*
 * Places children left to right and starts a new line when the next child, margins included, would
 * pass the content width, optionally showing only the first lines. onMeasure sorts the visible
 * children into lines in allViews, with each line's height at the same index in lineHeights.
 * onLayout places exactly those groups, so it relies on the measure pass before it. Lines past
 * lineCountLimit are still grouped but add no height and get zero-size bounds.
 */
package com.ex.sdk.android.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局：子视图从左到右排列，放不下时换行；可限制最多显示的行数，超出行的子视图不显示
 */
public class FlowLayout extends ViewGroup {

    /**
     * Rebuilt on each measure; getAllViews returns this same list, so its contents change with
     * every pass.
     */
    private final List<List<View>> allViews = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    /**
     * Lines at this index and beyond take no height; zero or less hides them all.
     */
    private int lineCountLimit = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineCountLimit(int lineCountLimit) {
        this.lineCountLimit = lineCountLimit;
        requestLayout();
    }

    /**
     * @return 上次测量的各行子视图
     */
    public List<List<View>> getAllViews() {
        return allViews;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width never wraps; otherwise padding comes off, e.g. a 300 px spec with
        // 16 px per side leaves 268 px.
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        allViews.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Only a line that already holds a child is closed, so a child wider than the line
            // still gets a line of its own. With 268 px, children of 120, 120 and 40 px reach 240
            // and then 280, so the third starts line two.
            if (!line.isEmpty() && lineWidth + childWidth > maxLineWidth) {
                allViews.add(line);
                lineHeights.add(lineHeight);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line is added here; with no visible children both lists stay empty.
        if (!line.isEmpty()) {
            allViews.add(line);
            lineHeights.add(lineHeight);
        }
        int height = 0;
        // Lines of 40, 40 and 30 px with a limit of 2 give 80 px plus vertical padding.
        for (int i = 0; i < lineHeights.size() && i < lineCountLimit; i++) {
            height += lineHeights.get(i);
        }
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < allViews.size(); i++) {
            boolean shown = i < lineCountLimit;
            int left = getPaddingLeft();
            for (View child : allViews.get(i)) {
                if (!shown) {
                    // Zero-size bounds keep hidden children from drawing at positions left by an
                    // earlier layout.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeights.get(i);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Other params are converted through the copying overload, so the MarginLayoutParams casts in
     * measure and layout hold for added children.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
