package com.lanrito.bantang.baselib.frame.mvp.intfc

/**
 * PRESENTER is the presenter type this viewer creates and keeps.
 */
interface IViewer<PRESENTER> {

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
