/*
 * Keeps at most one RxJava Disposable for each integer key; add and remove are both synchronized
 * on the instance.
 */
package com.lanrito.bantang.baselib.mgr

import io.reactivex.disposables.Disposable

/**
 * 按 key 保存订阅：同一 key 再加入或移除时，先取消旧的订阅
 */
class CompositeMapDisposable {
    private val disposables = HashMap<Int, Disposable>()

    @Synchronized
    fun add(key: Int, disposable: Disposable) {
        // put returns the entry it replaced, so the earlier subscription under the same key is
        // disposed.
        disposables.put(key, disposable)?.dispose()
    }

    @Synchronized
    fun remove(key: Int) {
        disposables.remove(key)?.dispose()
    }
}
