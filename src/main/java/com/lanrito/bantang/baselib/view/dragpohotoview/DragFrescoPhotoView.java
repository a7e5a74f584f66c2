/*
 * Lets a photo be dragged downward to dismiss it, shrinking the image and fading a black backdrop
 * as it goes. dispatchTouchEvent steps in only while the inherited getScale() returns 1. On DOWN
 * it records the start point, MOVE feeds followDrag, which sets translateX, translateY, scale and
 * alpha, and UP calls handleDragEnd. A drag released more than 500 px down goes to the
 * OnExitListener; otherwise four 300 ms animators bring the fields back to rest. onDraw applies
 * these fields on each frame, so a change shows only after invalidate().
 */
package com.lanrito.bantang.baselib.view.dragpohotoview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 支持下拉和放大缩小的ImageView
 * 可响应onTap
 */

public class DragFrescoPhotoView extends PhotoDraweeView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Finger position at ACTION_DOWN; followDrag measures dx and dy from it.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Drag offset applied in onDraw. The return animators reset it to 0, and the delayed tap check
     * needs both values at 0.
     */
    private float translateX;
    private float translateY;

    /**
     * Cached in onSizeChanged for the backdrop rectangle, the scale pivot and the drag percentage;
     * 0 before the first layout.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Drag shrink drawn by onDraw on top of the inherited zoom. minScale is its floor while
     * dragging, so 0.5 keeps the image at half size or more.
     */
    private float scale = 1;
    private float minScale = 0.5f;

    /**
     * Backdrop opacity from 0 to 255, where 255 is opaque black.
     */
    private int alpha = 255;
    private boolean tapPending = false;//控制单击判断

    private OnTapListener tapListener; //单击监听
    private OnExitListener exitListener;//退出监听
    private Paint backgroundPaint;

    private boolean animating = false; //回弹动画进行中
    /**
     * Once set, later moves skip followDrag's direction test, so a drag that turns sideways or
     * upward keeps following the finger.
     */
    private boolean blocked = false; //拖动拦截标记，手指抬起后重置为false

    public DragFrescoPhotoView(Context context) {
        this(context, null);
    }

    public DragFrescoPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrescoPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Its alpha is reapplied from the alpha field on every onDraw.
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
    }


    @Override
    public void onDraw(Canvas canvas) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6806, new Class[]{Canvas.class}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        backgroundPaint.setAlpha(alpha);
        // The backdrop is drawn before the translate, so it stays fixed over the whole view while
        // only the photo moves.
        canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
        canvas.translate(translateX, translateY);
        // The pivot uses integer division (a width of 1081 gives 540). It comes after the
        // translate, so the pivot moves with the dragged image.
        canvas.scale(scale, scale, viewWidth / 2, viewHeight / 2);
        super.onDraw(canvas);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy
                .proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 6807, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw and followDrag read these; super runs first so the inherited size handling still
        // happens.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult patchProxy = PatchProxy.proxy(
                new Object[]{event}, this, changeQuickRedirect, false, 6808, new Class[]{MotionEvent.class}, boolean.class);
        if (patchProxy.isSupported) {
            return (boolean) patchProxy.result;
        } else {
            // When the inherited zoom is anything but 1, every event goes straight to super.
            if (getScale() == 1) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordTouchDown(event);
                        // Toggled, not set: one tap turns false to true, but a second DOWN within
                        // the 300 ms window turns it back to false, which cancels the pending tap.
                        tapPending = !tapPending;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A second finger stops followDrag from running, but the consume check
                        // below still applies.
                        if (event.getPointerCount() == 1) {
                            followDrag(event);
                        }
                        // A MOVE is consumed without reaching super once the drag has shrunk the
                        // image below 0.95. For example, 60 px down in a 1000 px view gives 0.94
                        // and is consumed, while 50 px gives exactly 0.95 and passes to super.
                        if (translateY > 10 || translateX == 0 || blocked) {
                            if (translateY < 0 || scale >= 0.95) {
                                break;
                            } else {
                                return true;
                            }
                        } else {
                            // Reached with translateY at most 10, translateX nonzero and no drag
                            // in progress. The shrink is reset to 1 and the event goes on to
                            // super.
                            scale = 1;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (event.getPointerCount() == 1) {
                            // handleDragEnd reads the offsets before blocked is cleared. The tap
                            // check is deferred 300 ms so that a second DOWN can cancel it.
                            handleDragEnd(event);
                            blocked = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6818, new Class[]{}, Void.TYPE);
                                    if (patchProxy.isSupported) {
                                        return;
                                    }
                                    // onTap fires only when the offset is 0,0 at the time of the
                                    // check and no second DOWN toggled tapPending off.
                                    if (translateX == 0 && translateY == 0 && tapPending && tapListener != null) {
                                        tapListener.onTap(DragFrescoPhotoView.this);
                                    }
                                    // Cleared in every case, so the next DOWN starts the toggle
                                    // again from false.
                                    tapPending = false;
                                }
                            }, 300);
                        }
                        break;
                }
            }
            // Every event reaches super except the MOVEs consumed above.
            return super.dispatchTouchEvent(event);
        }
    }

    private void handleDragEnd(MotionEvent event) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6809, new Class[]{MotionEvent.class}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        // The threshold is in raw pixels, independent of view height: 520 px down exits, 480 px
        // animates back.
        if (translateY > 500) {
            if (exitListener != null) {
                exitListener.onDragExit(this, translateX, translateY, viewWidth, viewHeight);
            } else {
                // Dragging past the threshold without an exit listener throws, so
                // setOnExitListener must be called before the user can drag that far.
                throw new RuntimeException("DragPhotoView: onExitLister can't be null ! call setOnExitListener() ");
            }
        } else {
            animateBack();
        }
    }


    /**
     * 拖动完成后回弹动画
     */
    private void animateBack() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6811, new Class[]{}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        // The four animators are independent, each lasts 300 ms and each starts from the field's
        // current value. Only the scale animator calls invalidate(), and that redraw also shows
        // the new alpha and offsets.
        getScaleAnimation().start();
        getTranslateXAnimation().start();
        getTranslateYAnimation().start();
        getAlphaAnimation().start();
    }

    private ValueAnimator getAlphaAnimation() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6812, new Class[]{}, ValueAnimator.class);
        if (patchProxy.isSupported) {
            return (ValueAnimator) patchProxy.result;
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(alpha, 255);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PatchProxyResult patchProxy = PatchProxy.proxy(
                            new Object[]{animation}, this, changeQuickRedirect, false, 6819, new Class[]{ValueAnimator.class}, Void.TYPE);
                    if (patchProxy.isSupported) {
                        return;
                    }
                    // The cast to int works because the animator was built with ofInt.
                    alpha = (int) animation.getAnimatedValue();
                }
            });
            return valueAnimator;
        }
    }

    private ValueAnimator getTranslateYAnimation() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6813, new Class[]{}, ValueAnimator.class);
        if (patchProxy.isSupported) {
            return (ValueAnimator) patchProxy.result;
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(translateY, 0);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PatchProxyResult patchProxy = PatchProxy.proxy(
                            new Object[]{animation}, this, changeQuickRedirect, false, 6820, new Class[]{ValueAnimator.class}, Void.TYPE);
                    if (patchProxy.isSupported) {
                        return;
                    }
                    translateY = (float) animation.getAnimatedValue();
                }
            });
            return valueAnimator;
        }
    }

    private ValueAnimator getTranslateXAnimation() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6814, new Class[]{}, ValueAnimator.class);
        if (patchProxy.isSupported) {
            return (ValueAnimator) patchProxy.result;
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(translateX, 0);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy
                            .proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6821, new Class[]{ValueAnimator.class}, Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    translateX = (float) animation.getAnimatedValue();
                }
            });
            return valueAnimator;
        }
    }

    private ValueAnimator getScaleAnimation() {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6815, new Class[]{}, ValueAnimator.class);
        if (patchProxy.isSupported) {
            return (ValueAnimator) patchProxy.result;
        } else {
            // Runs from the current drag scale back to 1, redrawing on each update.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(scale, 1);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    PatchProxyResult patchProxy = PatchProxy.proxy(
                            new Object[]{animation}, this, changeQuickRedirect, false, 6822, new Class[]{ValueAnimator.class}, Void.TYPE);
                    if (patchProxy.isSupported) {
                        return;
                    }
                    scale = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy
                            .proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6823, new Class[]{Animator.class}, Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    // animating stays true from the start to the end of the scale return.
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy
                            .proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6824, new Class[]{Animator.class}, Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    animating = false;
                    // Drops this start/end listener once the animator finishes.
                    animation.removeAllListeners();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return valueAnimator;
        }
    }


    /**
     * A finger moving down (more down than sideways) drags the photo: it follows the finger,
     * shrinks toward minScale and the background fades as it goes down; once dragging, the drag
     * holds until the finger lifts. A sideways swipe is left to the pager.
     */
    private void followDrag(MotionEvent event) {
        float dx = event.getX() - touchDownX;
        float dy = event.getY() - touchDownY;
        // Before a drag starts, moves that go upward, stay flat, or go more sideways than down
        // return here. dx=40, dy=30 is ignored; dx=20, dy=30 starts the drag.
        if (!blocked && (dy <= 0 || Math.abs(dx) > dy)) {
            return;
        }
        blocked = true;
        translateX = dx;
        // During a drag, upward travel is clamped to 0, while sideways travel is followed in both
        // directions.
        translateY = Math.max(dy, 0);
        // Guards a zero height before first layout, which would otherwise divide by zero.
        float percent = viewHeight > 0 ? translateY / viewHeight : 0;
        // 250 px down in a 1000 px view gives percent 0.25, scale 0.75 and alpha 191 (255 × 0.75 =
        // 191.25, truncated). At 600 px, 1 − 0.6 = 0.4 is raised to minScale 0.5.
        scale = Math.max(minScale, 1 - percent);
        // Alpha reaches 0 at a drag of one full view height and never goes negative.
        alpha = (int) (255 * Math.max(0, 1 - percent));
        invalidate();
    }

    private void recordTouchDown(MotionEvent event) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 6816, new Class[]{MotionEvent.class}, Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        touchDownX = event.getX();
        touchDownY = event.getY();
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        // followDrag reads this on every move, so a change mid-drag takes effect on the next MOVE.
        this.minScale = minScale;
    }

    public void setOnTapListener(OnTapListener l) {
        tapListener = l;
    }

    public void setOnExitListener(OnExitListener l) {
        exitListener = l;
    }

    public interface OnTapListener {
        void onTap(DragFrescoPhotoView v);
    }

    public interface OnExitListener {
        /**
         * Receives the offset at release and the view size as floats.
         */
        void onDragExit(DragFrescoPhotoView v, float x, float y, float w, float h);
    }
}
