/*
 * Keeps the attached viewer for presenters. attachViewer must run before getViewer, or the
 * lateinit read throws.
 */
package com.lanrito.bantang.baselib.frame.mvp.base

import com.lanrito.bantang.baselib.frame.mvp.intfc.IPresenter
import com.lanrito.bantang.baselib.frame.mvp.intfc.IViewer

abstract class AbstractMvpPresenter<VIEWER : IViewer<out IPresenter<VIEWER>>> : IPresenter<VIEWER> {

    private lateinit var mViewer: VIEWER

    override fun attachViewer(viewer: IViewer<*>) {
        mViewer = viewer as VIEWER
    }

    override fun getViewer(): VIEWER {
        return mViewer
    }
}
