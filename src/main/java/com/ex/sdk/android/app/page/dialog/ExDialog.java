/*
 * A base dialog that fixes its setup order and wraps window adjustments. The constructor ties the
 * dialog to the activity behind its context. The gravity, width and padding helpers edit the
 * window attributes or the decor view, and each one quietly does nothing or returns a default when
 * there is no window. expandToFullWidth chains setContentPadding, getWindowParams and
 * applyLayoutParams.
 */
package com.ex.sdk.android.app.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.ex.sdk.android.utils.app.ActivityUtils;

/**
 * <strong>对话框基类，创建时依次调用onCreateInitWindow和onCreateInitContent；</strong>
 */
public abstract class ExDialog extends Dialog {

    /**
     * @param context 上下文
     */
    public ExDialog(@NonNull Context context, int themeId) {
        // Passing the context through means an Activity-backed context also becomes the owner
        // activity.
        super(context, themeId);
        // The owner is set only when findActivity returns an activity; when it returns null, the
        // owner is left as it was.
        android.app.Activity ownerActivity = ActivityUtils.findActivity(context);
        if (ownerActivity != null) {
            setOwnerActivity(ownerActivity);
        }
    }

    /**
     * Final, so subclasses cannot reorder setup: onCreateInitWindow always runs before
     * onCreateInitContent.
     */
    @CallSuper
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Dialog's own onCreate runs before either hook touches the window or the content.
        super.onCreate(savedInstanceState);
        onCreateInitWindow();
        onCreateInitContent();
    }

    public void onCreateInitWindow() {
    }

    /**
     * 准备内容，在onCreate中onCreateInitWindow之后调用
     */
    public abstract void onCreateInitContent();

    public int getGravity() {
        WindowManager.LayoutParams params = getWindowParams();
        // With no window this reports 0, the same value as Gravity.NO_GRAVITY.
        return params == null ? 0 : params.gravity;
    }

    /**
     * 设置dialog 的对齐方式
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            // Window.setGravity updates the attribute itself, so no applyLayoutParams call is
            // needed here.
            window.setGravity(gravity);
        }
    }

    /**
     * 填充满宽度
     */
    public void expandToFullWidth() {
        // Clears the decor view's padding first; otherwise MATCH_PARENT would still leave an inset
        // at each edge.
        setContentPadding(0);
        WindowManager.LayoutParams params = getWindowParams();
        if (params != null) {
            // Only the width changes, and height and gravity keep their values; for example, a
            // bottom-aligned dialog stays at the bottom, now edge to edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            applyLayoutParams(params);
        }
    }

    /**
     * 设置dialog 对齐的边距
     */
    public void setContentPadding(int padding) {
        View view = getDecorView();
        if (view != null) {
            // The same padding goes on all four sides, and 0 removes the inset completely.
            view.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * 设置布局参数
     */
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        // setAttributes must be called for edited attributes to take effect. With no window the
        // change is dropped.
        Window window = getWindow();
        if (window != null) {
            window.setAttributes(params);
        }
    }

    /**
     * 获取布局参数
     */
    public WindowManager.LayoutParams getWindowParams() {
        // Returns null when there is no window, so callers must check for null.
        Window window = getWindow();
        if (window == null) {
            return null;
        }
        // This is the window's live attributes object, so edits to it take effect once they are
        // passed to applyLayoutParams.
        return window.getAttributes();
    }

    /**
     * 获取容器
     */
    public View getDecorView() {
        Window window = getWindow();
        if (window == null) {
            return null;
        }
        return window.getDecorView();
    }
}
