/*
 * A FrameLayout that hands the window insets it receives to every child. dispatchApplyWindowInsets
 * first runs the normal dispatch. If the incoming insets are still not consumed, it dispatches
 * those same insets again to each child in index order. addView asks each newly added child for a
 * fresh insets pass.
 */
package com.lanrito.bantang.baselib.flutter.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 将未被消费的原始WindowInsets分发给每个子View
 */

public class FitSystemWindowFrameLayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    @TargetApi(21)
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{insets}, this, changeQuickRedirect, false, 5660, new Class[]{WindowInsets.class}, WindowInsets.class);
        if (proxy.isSupported) {
            return (WindowInsets) proxy.result;
        }

        // The normal ViewGroup dispatch runs first; its result is returned only when the original
        // insets report consumed or there are no children.
        WindowInsets windowInsets = super.dispatchApplyWindowInsets(insets);
        if (!insets.isConsumed()) {
            for (int i = 0, childCount = getChildCount(); i < childCount; ++i) {
                // Each child gets the original insets object, and the returned value is
                // overwritten for each child, so with three children the method returns the third
                // child's result.
                windowInsets = getChildAt(i).dispatchApplyWindowInsets(insets);
            }
        }
        return windowInsets;
    }

    /**
     * 添加子View后请求重新分发insets
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, 5661, new Class[]{View.class, Integer.TYPE, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }

        super.addView(child, index, params);

        // Requests a new insets pass for the added child, so a child added after insets were
        // dispatched still receives them.
        ViewCompat.requestApplyInsets(child);
    }

}
