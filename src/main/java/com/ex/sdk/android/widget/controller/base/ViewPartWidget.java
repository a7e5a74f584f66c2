/*
 * Adapts AttachedWidget for a view already in the page. Both constructors pass the host, that root
 * view and an argument array straight to the superclass; the two-argument form always passes an
 * empty array.
 */
package com.ex.sdk.android.widget.controller.base;

import android.app.Activity;
import android.view.View;

import com.ex.sdk.android.widget.core.AttachedWidget;

/**
 * 附加在页面已有 view 上的 widget：构造时回调 onConstructorInitView 初始化
 */
public abstract class ViewPartWidget extends AttachedWidget {

    public ViewPartWidget(Activity host, View root) {
        // no arguments: an empty array, as subclasses' vararg hooks take a non-null one
        super(host, root, new Object[0]);
    }

    public ViewPartWidget(Activity host, View root, Object... objects) {
        super(host, root, objects);
    }
}
