package com.ex.sdk.android.app.page.container.tiper;

/**
 * Supplies the three tip views a page container can show.
 */
public interface IPageTipBuilder {

    /**
     * 加载中视图
     */
    IPageTiper buildLoadingTiper();

    /**
     * 空数据视图
     */
    IPageTiper buildEmptyTiper();

    /**
     * 错误视图
     */
    IPageTiper buildFailureTiper();

}
