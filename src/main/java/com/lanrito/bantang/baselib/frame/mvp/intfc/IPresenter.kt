package com.lanrito.bantang.baselib.frame.mvp.intfc

/**
 * VIEWER is the viewer type this presenter drives.
 */
interface IPresenter<VIEWER : IViewer<*>> {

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
