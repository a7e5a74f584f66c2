package com.lanrito.bantang.baselib.frame.mvp.intfc

/**
 * This mirrors IPresenter's bound, so a viewer and its presenter name each other's types.
 */
interface IViewer<PRESENTER : IPresenter<out IViewer<out PRESENTER>>> {

    /**
     * 创建展示层 P层
     */
    fun createPresenter(): PRESENTER

    /**
     * 获取展示层 P层
     */
    fun getPresenter(): PRESENTER

    /**
     * V是否还有效，若返回有效，相关的参数应该都不会为空
     */
    fun valid(): Boolean

}
