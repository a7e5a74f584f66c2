/*
 * Wraps a view that already exists. The constructor stores the host activity and the given root,
 * then calls onAttach, which by default forwards to onConstructorInitView for subclass setup. The
 * visibility and view overrides only pass through to Widget unless PatchProxy takes over the call.
 */
package com.ex.sdk.android.widget.core;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 附加在已有 view 上的 widget。
 * 使用{@link #AttachedWidget(Activity, View, Object...)}来创建，并回调onAttach初始化。
 * 使用{@link #onAttach(Activity, View, Object...)}来初始化UI和配置事件监听
 */
@SuppressWarnings("unused")
public abstract class AttachedWidget extends Widget {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3277,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.isVisible();
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3278, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.reset();
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3279, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.hide();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.show();
    }

    @Override
    public View getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3281,
                new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return super.getView();
    }

    /**
     * An override that does not call super skips onConstructorInitView.
     */
    @SuppressWarnings("all")
    public void onAttach(Activity activity, View root, Object... objects) {
        onConstructorInitView(activity, root, objects);
    }

    /**
     * 附加后的初始化
     */
    public void onConstructorInitView(Activity activity, View root, Object... objects) {
    }

    /**
     * Delegates with a null array, so onAttach and onConstructorInitView receive objects as null,
     * not as an empty array.
     */
    public AttachedWidget(Activity host, View root) {
        this(host, root, (Object[]) null);
    }

    public AttachedWidget(Activity host, View root, Object... objects) {
        super();

        setActivity(host);
        setView(root);

        // Runs inside the constructor, before any subclass field initializer or constructor body
        // has run. Overrides of onAttach or onConstructorInitView must therefore not rely on
        // subclass fields, only on the arguments and on the activity and view set just above.
        onAttach(host, root, objects);
    }

}
