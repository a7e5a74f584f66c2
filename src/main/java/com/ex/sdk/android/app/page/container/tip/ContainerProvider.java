package com.ex.sdk.android.app.page.container.tip;

/**
 * Supplies the three tip views a page container can show.
 */
public interface ContainerProvider {

    /**
     * 默认视图
     */
    PageView getDefaultView();

    /**
     * 备选视图
     */
    PageView getAltView();

    /**
     * 错误视图
     */
    PageView getErrorView();

}
