package com.ex.sdk.android.app.page.container.tiper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A tip view built from a Context and placed with FrameLayout layout parameters.
 */
public interface IPageTiper {

    /**
     * 创建视图
     */
    View onCreateView(Context context);

    /**
     * 获取视图布局参数
     */
    FrameLayout.LayoutParams onCreateViewLayoutParams();

    /**
     * 点击事件
     */
    void setClickListener(View.OnClickListener listener);

    /**
     * 显示视图
     */
    void show();

    /**
     * 隐藏视图
     */
    void hide();

    /**
     * 销毁资源
     */
    void onViewRemoved();

}
