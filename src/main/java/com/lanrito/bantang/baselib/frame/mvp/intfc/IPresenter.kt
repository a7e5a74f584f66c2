package com.lanrito.bantang.baselib.frame.mvp.intfc

/**
 * The recursive bound ties a presenter type to a viewer of that same presenter.
 */
interface IPresenter<VIEWER : IViewer<out IPresenter<out VIEWER>>> {

    /**
     * 绑定Viewer
     *
     * @param viewer 界面层视图接口
     */
    fun attachViewer(viewer: IViewer<*>)

    /**
     * 获取绑定的Viewer
     */
    fun getViewer(): VIEWER

    /**
     * 对应Viewer的 onDestroy 生命周期中，解绑一些数据
     */
    fun onDestroy()

}
