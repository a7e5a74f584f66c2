/*
 * Runs a list presenter for a color dialog that takes its data from the viewer instead of a
 * request. createDataPage links three DataPage objects, and executeLoadFrameData waits briefly on
 * an IO thread and then, on the main thread, passes the viewer's colors to the callback or reports
 * code -1 on failure. Pull and load-more requests do nothing, so their callbacks are not invoked.
 */
package com.lanrito.bantang.detail.dialog

import com.lanrito.bantang.baselib.frame.mvp.base.AbstractMvpListPresenter
import com.lanrito.bantang.baselib.frame.mvp.base.DataPage
import com.lanrito.bantang.baselib.frame.mvp.base.DataPagination
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpLoadDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpMoreDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.delagation.data.MvpPullDataDelegation
import com.lanrito.bantang.baselib.frame.mvp.intfc.IDataCallback
import com.lanrito.bantang.baselib.frame.mvp.intfc.IListPresenter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ColorListMvpPresenter : AbstractMvpListPresenter<Any, ColorListMvpFragment>(),
    IListPresenter<Any, ColorListMvpFragment> {
    override fun onDestroy() {}

    /**
     * Returns the head of a three-page chain linked page1 to page2 to page3 through setNext.
     */
    override fun createDataPage(): DataPage {
        val page1: DataPage = DataPage()
        val page2: DataPage = DataPage()
        val page3: DataPage = DataPage()
        page1.setNext(page2)
        page2.setNext(page3)
        return page1
    }

    override fun executeLoadFrameData(pagination: DataPagination, callback: IDataCallback<MvpLoadDataDelegation<Any>>) {
        // 短暂延时后直接完成，数据取自当前页面
        Observable.create<String> {
            // subscribeOn(Schedulers.io()) runs this sleep off the main thread, and observeOn then
            // delivers onComplete or onError on the main thread, where getViewer() is read.
            Thread.sleep(10)
            it.onComplete()
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                fun handleData(t: String) {}
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(s: String) {
                    handleData(s)
                }

                // An exception thrown inside create, such as an interrupt during sleep, arrives
                // here as code -1 with its message.
                override fun onError(e: Throwable) {
                    callback.onDataFailure(-1, e.localizedMessage)
                }

                override fun onComplete() {
                    // Success carries a new empty Any() and the relations the viewer was given.
                    callback.onSectionData(MvpLoadDataDelegation<Any>(Any(), getViewer().getAllColors()))
                }
            })
    }

    override fun executePullFrameData(pagination: DataPagination, callback: IDataCallback<MvpPullDataDelegation<Any>>) {
    }

    override fun executeLoadMoreData(pagination: DataPagination, callback: IDataCallback<MvpMoreDataDelegation<Any>>) {
    }
}
