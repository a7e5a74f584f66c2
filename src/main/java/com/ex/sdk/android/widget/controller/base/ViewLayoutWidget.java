/*
 * Lets a subclass build its content view in code. createView, an InflatedWidget hook, forwards to
 * the abstract onConstructorCreateView. onViewReady passes the root it receives to
 * onConstructorInitView, together with the same activity and arguments. The three constructors
 * only hand their arguments to InflatedWidget.
 */
package com.ex.sdk.android.widget.controller.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ex.sdk.android.widget.core.InflatedWidget;

/**
 * 自己创建 view 的 widget：构造时先 onConstructorCreateView，再 onConstructorInitView
 */
public abstract class ViewLayoutWidget extends InflatedWidget {

    public ViewLayoutWidget(Activity host) {
        super(host);
    }

    public ViewLayoutWidget(Activity host, Object... objects) {
        super(host, objects);
    }

    public ViewLayoutWidget(Activity host, ViewGroup viewGroup, Object... objects) {
        super(host, viewGroup, objects);
    }

    public abstract View onConstructorCreateView(Activity activity, ViewGroup parent, Object... objects);

    /**
     * Empty by default; override only when the view needs setup after it exists.
     */
    public void onConstructorInitView(Activity activity, View contentView, Object... objects) {
    }

    @Override
    public View createView(Activity activity, ViewGroup viewGroup, Object... objects) {
        return onConstructorCreateView(activity, viewGroup, objects);
    }

    @Override
    public void onViewReady(Activity activity, View root, Object... objects) {
        onConstructorInitView(activity, root, objects);
    }
}
