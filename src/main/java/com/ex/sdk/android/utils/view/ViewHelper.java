/*
 * Static helpers that mostly pass straight through to the ViewUtil singleton and return its
 * boolean result unchanged. Several aliases exist for the same action, and each alias calls the
 * main helper, so changing show, hide or gone changes all of their aliases too. Only reset and
 * addTouchFeedback work on the view directly. The class keeps no state, so the methods need no
 * particular call order.
 */
package com.ex.sdk.android.utils.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ex.sdk.android.view.ViewUtil;

/**
 * Static view helpers for Java callers; the visibility rules are ViewUtil's (show = VISIBLE,
 * hide = INVISIBLE, gone = GONE; null views are ignored).
 */
public class ViewHelper {

    public static boolean show(View view) {
        // The boolean is ViewUtil's own result, passed back as it is.
        return ViewUtil.INSTANCE.show(view);
    }

    public static boolean showView(View view) {
        return show(view);
    }

    public static boolean visible(View view) {
        return show(view);
    }

    public static boolean hide(View view) {
        return ViewUtil.INSTANCE.hide(view);
    }

    public static boolean hideView(View view) {
        return hide(view);
    }

    public static boolean invisible(View view) {
        return hide(view);
    }

    public static boolean invisibleView(View view) {
        return hide(view);
    }

    public static boolean gone(View view) {
        return ViewUtil.INSTANCE.gone(view);
    }

    public static boolean goneView(View view) {
        return gone(view);
    }

    public static boolean isVisible(View view) {
        return ViewUtil.INSTANCE.isVisible(view);
    }

    /** Puts back the alpha, scale, translation and rotation that animations may have changed. */
    public static void reset(View view) {
        // A null view is a no-op, as it is for the ViewUtil calls.
        if (view == null) {
            return;
        }
        // 1 means no fade or scaling and 0 means no offset or turn. Only the 2D rotation is reset;
        // rotationX, rotationY, the pivot and the elevation keep their values.
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
    }

    public static void setBackground(View view, Drawable drawable) {
        ViewUtil.INSTANCE.setBackground(view, drawable);
    }

    public static View inflate(Context context, int layoutResId, ViewGroup root, boolean attachToRoot) {
        return ViewUtil.INSTANCE.inflateLayout(context, layoutResId, root, attachToRoot);
    }

    /** Dims the view to half while it is pressed; the touch still reaches its click listener. */
    public static void addTouchFeedback(View view) {
        if (view == null) {
            return;
        }
        // A View holds only one touch listener, so this replaces any touch listener set earlier.
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Alpha is set to a fixed 0.5 and later back to 1, not to whatever alpha the view
                // had before.
                v.setAlpha(0.5f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            // Returning false leaves the event unconsumed, so the view's own onTouchEvent still
            // runs and fires its click listener.
            return false;
        });
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
