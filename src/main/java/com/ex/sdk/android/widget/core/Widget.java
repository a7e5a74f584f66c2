/*
 * Pairs one Activity with one View. Subclasses set both during construction, and show, hide, reset
 * and isVisible pass the held view to ViewHelper. inflate uses the stored activity's
 * LayoutInflater, so setActivity must have been called before it. Each method with a PatchProxy
 * guard returns early when the guard reports the call as supported.
 */
package com.ex.sdk.android.widget.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ex.sdk.android.utils.view.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Widget持有自己的View
 */
@SuppressWarnings("unused")
public class Widget {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View     view;
    private Activity activity;

    /**
     * Package-private, so only classes in this package can extend Widget directly.
     */
    Widget() {
    }

    /**
     * @param activity 持有 layoutInflater
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 返回持有 layoutInflater，然后 inflate
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * @param root 在Widget中展示用的View
     */
    @SuppressWarnings("all")
    public void setView(View root) {
        this.view = root;
    }

    /**
     * 获取View。
     *
     * @return 返回可用的view
     */
    public View getView() {
        return view;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3282, new Class[0],
                void.class).isSupported) {
            return;
        }
        // There is no null check here; the held view is passed to ViewHelper as it is, even before
        // setView.
        ViewHelper.show(view);
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3283, new Class[0],
                void.class).isSupported) {
            return;
        }
        ViewHelper.hide(view);
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0],
                void.class).isSupported) {
            return;
        }
        ViewHelper.reset(view);
    }

    public boolean isVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3285,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ViewHelper.isVisible(view);
    }

    /**
     * inflate layout
     *
     * @param layoutId layoutId
     * @param parent ViewGroup
     * @param attachToRoot bool
     * @return View
     */
    public View inflate(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(layoutId), parent,
                        new Byte(attachToRoot ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3288,
                new Class[]{int.class, ViewGroup.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Throws NullPointerException if no activity has been set. When parent is null, the
        // inflated root's layout params are not resolved against a parent and attachToRoot has no
        // effect.
        return getActivity().getLayoutInflater().inflate(layoutId, parent, attachToRoot);
    }
}
