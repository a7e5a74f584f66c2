/*
 * A ViewDragHelper lets only the last child be dragged horizontally, between 0 and minus the first
 * child's width. On release the child settles fully open or fully closed, and when motion stops
 * its resting position decides opened. open and close move the same child from code, either
 * animated through the helper or by a direct offset. The opened flag is the shared state: it fires
 * SwipeListener only when it changes. onLayout reapplies the open offset, because a layout pass
 * puts children back at their laid-out positions.
 */
package com.ex.sdk.android.widget.view.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑布局：第一个子视图是藏在右侧的菜单，最后一个子视图是内容，左滑内容露出菜单
 */
public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private boolean opened;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == getContentView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps the content to the range -menuWidth to 0. With a 200px menu, a drag to
                // -250 stops at -200, and any rightward drag stops at 0.
                return Math.max(-getMenuWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // The returned range lets the helper intercept drags over clickable content; it is
                // 0 when there is no separate menu child.
                return getMenuWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity,
                // passing half the menu decides: left at -120 with a 200px menu opens.
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -getMenuWidth() / 2);
                dragHelper.settleCapturedViewAt(open ? -getMenuWidth() : 0, releasedChild.getTop());
                // Starts the settle loop that computeScroll drives.
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    // opened is set only once settling ends, from where the content comes to rest.
                    setOpened(getContentView().getLeft() < 0);
                }
            }
        });
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animate) {
        moveContent(-getMenuWidth(), animate);
    }

    public void close(boolean animate) {
        moveContent(0, animate);
    }

    private void moveContent(int left, boolean animate) {
        View content = getContentView();
        if (content == null) {
            return;
        }
        // smoothSlideViewTo returns false when the content is already at the target; the direct
        // path below then updates the state.
        if (animate && dragHelper.smoothSlideViewTo(content, left, content.getTop())) {
            invalidate();
        } else {
            // Offsets by the difference, so the content lands exactly at left.
            content.offsetLeftAndRight(left - content.getLeft());
            setOpened(left < 0);
        }
    }

    private void setOpened(boolean opened) {
        // Repeated states are ignored, so listeners hear each change only once.
        if (this.opened == opened) {
            return;
        }
        this.opened = opened;
        if (swipeListener != null) {
            if (opened) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }

    private View getContentView() {
        // The content is the last child, so it draws above the menu.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getMenuWidth() {
        // With only one child there is no menu and the width is 0, so nothing can open.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        if (opened && content != null) {
            // The super layout puts the content back at 0, so an open layout is shifted back to
            // -menuWidth.
            content.offsetLeftAndRight(-getMenuWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consumes every touch so that the helper receives the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    public interface SwipeListener {
        void onOpened(SwipeLayout layout);

        void onClosed(SwipeLayout layout);
    }
}
