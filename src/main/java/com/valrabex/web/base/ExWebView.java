/*
 * WebView subclass that acts as a vertical nested-scrolling child and forwards scroll, over-scroll
 * and image long-press events to optional listeners. onTouchEvent tracks finger movement and
 * offers each vertical delta to the nested-scrolling parent first. The view then scrolls itself by
 * the clamped remainder, reports any leftover back to the parent, and passes the fling velocity to
 * the parent on release. All nested-scrolling calls go through one lazily created
 * NestedScrollingChildHelper. Each method first lets PatchProxy take over; when PatchProxy reports
 * support, its result is used and the body is skipped.
 */
package com.valrabex.web.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

//
// WebView
//
public class ExWebView extends WVJBWebView implements NestedScrollingChild {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When false, onTouchEvent returns the plain WebView result and computeScroll ignores the
     * scroller.
     */
    private boolean needNestedScroll = true;
    /**
     * Receives the parent's consumed dx and dy from dispatchNestedPreScroll, because it is passed
     * in the consumed slot. Index 1 holds the vertical part.
     */
    private int[] nestedScrollOffset = new int[2];
    /**
     * Passed as the window-offset array to both nested dispatch calls.
     */
    private int[] nestedScrollConsumed = new int[2];
    /**
     * Raw screen Y of the last DOWN or MOVE event, so each MOVE gives the delta since the previous
     * event.
     */
    private float lastTouchY;
    private NestedScrollingChildHelper childHelper;
    /**
     * Each view has one tracker. It is cleared on every DOWN and read on UP or CANCEL.
     */
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    /**
     * Linear scroller whose progress computeScroll applies. A new DOWN aborts any animation that
     * is running.
     */
    private Scroller scroller;
    private OverScrollListener overScrollListener;
    /**
     * URL of the last long-pressed image.
     */
    private String imageUrl;
    private ScrollChangeListener scrollChangeListener;
    private ImageLongClickListener imageLongClickListener;

    public ExWebView(Context context) {
        super(context);
        // Both constructors set up the same scroller and long-press listener.
        scroller = new Scroller(context, new LinearInterpolator());
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4962, new Class[]{View.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                handleImageLongClick(v);
                // Returning false leaves the long press unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });
    }

    public ExWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scroller = new Scroller(context, new LinearInterpolator());
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4963, new Class[]{View.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                handleImageLongClick(v);
                return false;
            }
        });
    }

    public void setOnWebViewScrollChange(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public void setOnOverScrollChange(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    public interface ScrollChangeListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public interface OverScrollListener {
        void onOverScrolled(int scrollX, int scrollY, int clampedX, int clampedY);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, false, 4939, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is called only after the WebView has handled the scroll, and it receives
        // the same four values.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged2(l, t, oldl, oldt);
        }

    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX), new Integer(scrollY), new Integer(scrollRangeX), new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY), new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4940, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        if (overScrollListener != null) {
            // The listener receives the deltas and the current scroll position, in that order,
            // before super applies the over-scroll. It cannot stop the over-scroll.
            overScrollListener.onOverScrolled(deltaX, deltaY, scrollX, scrollY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The order matters. Loading stops and the view leaves its parent before super.destroy,
        // because WebView.destroy expects a view already removed from the hierarchy. Exceptions
        // from these steps are swallowed.
        try {
            stopLoading();
            removeFromParent();
            super.destroy();
        } catch (Exception e) {
            //caught
        }

    }

    public void handleImageLongClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4942, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (result != null) {
                int type = result.getType();
                // Only plain images and linked images count, and for these the hit-test extra
                // holds the image URL. Other types, a null result and a view that is not a WebView
                // are ignored.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    //获取图片的路径
                    imageUrl = result.getExtra();
                    if (imageLongClickListener != null) {
                        imageLongClickListener.onWebViewImageClick(imageUrl);
                    }
                }
            }
        }
    }

    public interface ImageLongClickListener {
        void onWebViewImageClick(String imageUrl);
    }

    public void setOnLongImageClickListener(ImageLongClickListener listener) {
        imageLongClickListener = listener;
    }

    public void removeFromParent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4943, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A parent that is not a ViewGroup throws ClassCastException, which the catch turns
            // into a no-op. With no parent, nothing happens.
            final ViewGroup vp = (ViewGroup) getParent();
            if (vp != null) {
                // A ListView parent is asked to drop this view as a header view instead of
                // removing it as a plain child.
                if (vp instanceof ListView) {
                    ((ListView) vp).removeHeaderView(this);
                } else {
                    vp.removeView(this);
                }
            }
        } catch (Exception e) {
            //caught
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 4944, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // super runs first for every event, so the WebView still sees all touches even when the
        // nested path overrides the return value.
        boolean result = super.onTouchEvent(event);
        if (needNestedScroll) {
            int action = MotionEventCompat.getActionMasked(event);
            int deltaY;
            switch (action) {
                // DOWN stops any running scroller animation and restarts tracking from the new
                // finger position.
                case MotionEvent.ACTION_DOWN:
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    lastTouchY = event.getRawY();
                    velocityTracker.clear();
                    velocityTracker.addMovement(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    velocityTracker.addMovement(event);
                    // The delta is positive when the finger moves up, which matches scrollBy's
                    // direction. For example, lastTouchY 500 and rawY 480 give 20, which scrolls
                    // the content down by 20.
                    deltaY = (int) (lastTouchY - event.getRawY());
                    lastTouchY = event.getRawY();

                    // The parent may take part of the delta first. For example, if it consumes 5
                    // of 20, 15 remains for this view.
                    if (startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)) {
                        boolean consumed = dispatchNestedPreScroll(0, deltaY, nestedScrollOffset, nestedScrollConsumed);
                        if (consumed) {
                            deltaY -= nestedScrollOffset[1];
                        }
                    }

                    // Whatever this view cannot scroll is reported as unconsumed. With 15 left but
                    // only 10 of room, the parent is told 10 consumed and 5 unconsumed.
                    int scrolled = scrollByClamped(deltaY);
                    if (deltaY != scrolled) {
                        dispatchNestedScroll(0,
                                scrolled,
                                0,
                                deltaY - scrolled,
                                nestedScrollConsumed);
                    }
                    // MOVE returns early. The other actions fall through to the shared return true
                    // below.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The velocity is in pixels per second. It is negated because a finger moving
                    // down gives a positive velocity while the content scrolls toward negative Y.
                    velocityTracker.computeCurrentVelocity(1000);
                    int yVelocity = (int) velocityTracker.getYVelocity();
                    dispatchNestedPreFling(0, -yVelocity);
                    // Ends the nested scroll for this gesture. The next MOVE starts it again.
                    stopNestedScroll();
                    break;
            }
            // With nested scrolling on, every event is reported as handled, whatever super
            // returned.
            return true;
        }

        return result;
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.computeScroll();
        if (needNestedScroll) {
            if (scroller.computeScrollOffset()) {
                // While the scroller runs, each frame moves the view to the current position, and
                // invalidate schedules another computeScroll.
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                invalidate();
            }
        }
    }

    public int scrollByClamped(int scrollY) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 4946, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        // The clamped delta is both applied and returned, so onTouchEvent can report the remainder
        // to the parent.
        int consumed = clampScrollDelta(scrollY);

        scrollBy(0, consumed);

        return consumed;
    }

    public int getNestedScrollingTop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4947, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        try {
            // Returns the top of the grandparent view. A missing parent or grandparent, or a
            // grandparent of another type, ends in the catch and gives 0.
            ViewParent parent = (ViewGroup) getParent().getParent();
            return ((View) parent).getTop();
        } catch (Exception ignore) {
        }

        return 0;
    }


    private int clampScrollDelta(int scrollY) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(scrollY)}, this, changeQuickRedirect, false, 4948, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }

        // Positive deltas are capped by the room left to the bottom. For example, current 90, max
        // 100 and delta 30 give 10, and a position at or past max gives 0.
        if (scrollY > 0) {
            if (getCurrentScrollY() < getMaxScrollY()) {
                if (getCurrentScrollY() + scrollY >= getMaxScrollY()) {
                    return getMaxScrollY() - getCurrentScrollY();
                } else {
                    return scrollY;
                }
            } else {
                return 0;
            }
        } else {
            // Zero and negative deltas are capped by the room left to the top. For example,
            // current 20 and delta -30 give -20, and a position of 0 or less gives 0. A zero delta
            // always gives 0.
            if (getCurrentScrollY() > getMinScrollY()) {
                if (getCurrentScrollY() + scrollY <= getMinScrollY()) {
                    return getMinScrollY() - getCurrentScrollY();
                } else {
                    return scrollY;
                }
            } else {
                return 0;
            }

        }
    }

    private int getCurrentScrollY() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4949, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getScrollY();
    }

    private int getMinScrollY() {
        return 0;
    }


    private int getMaxScrollY() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4950, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Content height is in CSS pixels, so it is scaled to view pixels before the view height
        // is subtracted. For example, 2000 at scale 1.5 in a 1200-pixel view gives 1800. Short
        // content gives a negative value, so from position 0 every downward delta clamps to 0.
        return (int) (getContentHeight() * getScale()) - getMeasuredHeight();
    }


    private NestedScrollingChildHelper getChildHelper() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4951, new Class[0], NestedScrollingChildHelper.class);
        if (proxyResult.isSupported) {
            return (NestedScrollingChildHelper) proxyResult.result;
        }

        // The helper is created on first use with nested scrolling already enabled, so the
        // NestedScrollingChild methods below work without an earlier setNestedScrollingEnabled
        // call.
        if (childHelper == null) {
            childHelper = new NestedScrollingChildHelper(this);
            childHelper.setNestedScrollingEnabled(true);
        }
        return childHelper;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4952, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        getChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4953, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        return getChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(axes)}, this, changeQuickRedirect, false, 4954, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // A false result, such as when no ancestor accepts a vertical nested scroll, makes
        // onTouchEvent skip the pre-scroll step.
        return getChildHelper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4955, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        getChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4956, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        return getChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dxConsumed), new Integer(dyConsumed), new Integer(dxUnconsumed), new Integer(dyUnconsumed), offsetInWindow}, this, changeQuickRedirect, false, 4957, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, int[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        return getChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(dx), new Integer(dy), consumed, offsetInWindow}, this, changeQuickRedirect, false, 4958, new Class[]{Integer.TYPE, Integer.TYPE, int[].class, int[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        return getChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 4959, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        return getChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(velocityX), new Float(velocityY), new Byte(consumed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4960, new Class[]{Float.TYPE, Float.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        return getChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * The change takes effect from the next touch event or computeScroll call.
     */
    public void setNeedNestedScroll(boolean needNestedScroll) {
        this.needNestedScroll = needNestedScroll;
    }

}
