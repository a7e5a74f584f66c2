/*
 * Supplies an ObservableTransformer for compose(). create() builds a new one on each call; use it
 * as observable.compose(RxTransformer.create()).
 */
package com.lanrito.bantang.baselib.rx.transformer

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换：上游在 io 线程执行，结果回到主线程
 */
object RxTransformer {

    @JvmStatic
    fun <T> create(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
