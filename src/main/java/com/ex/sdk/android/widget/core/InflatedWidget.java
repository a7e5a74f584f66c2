/*
 * Builds its own view. The constructor stores the activity, asks the subclass's createView for the
 * root, stores that root, then calls onViewReady for further setup. The overridden visibility and
 * view methods only delegate to Widget unless PatchProxy handles the call.
 */
package com.ex.sdk.android.widget.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 主动inflate的View。
 * 使用{@link #InflatedWidget(Activity, Object...)}来创建，初始化{@link View}。
 * 使用{@link #onViewReady(Activity, View, Object...)}{@link #createView(Activity, ViewGroup, Object...)}来初始化UI和配置事件监听
 */
@SuppressWarnings("unused")
public abstract class InflatedWidget extends Widget {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3271,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.isVisible();
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.reset();
    }

    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3273, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.hide();
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3274, new Class[0],
                void.class).isSupported) {
            return;
        }
        super.show();
    }

    @Override
    public View getView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3275,
                new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return super.getView();
    }

    /**
     * 初始化 view
     *
     * @param activity    activity
     * @param viewGroup   viewGroup
     * @param objects     objects
     * @return 创建好的 view
     */
    public abstract View createView(Activity activity, ViewGroup viewGroup, Object... objects);

    /**
     * 取得View之后的初始化
     *
     * @param activity  host activity
     * @param root      view
     * @param objects   params
     */
    @SuppressWarnings("all")
    public void onViewReady(Activity activity, View root, Object... objects) {

    }

    /**
     * Chained through the next constructor: objects becomes null, then viewGroup becomes null, so
     * createView sees (host, null, null).
     */
    public InflatedWidget(Activity host) {
        this(host, (Object[]) null);
    }

    public InflatedWidget(Activity host, Object... objects) {
        this(host, null, objects);
    }

    public InflatedWidget(Activity host, ViewGroup viewGroup, Object... objects) {
        super();

        // Set before createView so that inflate, which uses this activity's LayoutInflater,
        // already works inside createView.
        setActivity(host);

        // Called from the constructor before subclass fields are initialised, so createView can
        // rely only on its arguments and on state already held by Widget.
        View root = createView(host, viewGroup, objects);
        setView(root);

        // root is whatever createView returned, and onViewReady receives the same objects array
        // that createView got.
        onViewReady(host, root, objects);
    }

}
