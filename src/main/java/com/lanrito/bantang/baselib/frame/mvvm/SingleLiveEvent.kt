/*
 * Delivers each value at most once, through a shared pending flag.
 */
package com.lanrito.bantang.baselib.frame.mvvm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 一次性事件：每次 setValue/call 只通知一次，之后新注册的观察者收不到旧事件
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        // Set before super so the flag is already true when observers are called synchronously.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * 无数据的事件
     */
    fun call() {
        // Goes through setValue, so it must run on the main thread.
        value = null
    }
}
