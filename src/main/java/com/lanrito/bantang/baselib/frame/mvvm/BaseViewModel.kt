/*
 * Gives each screen's view model a lazily created model, shared UI events and a coroutine scope
 * that lives until onCleared. asyncWith runs work on Dispatchers.IO and launchUI posts work to the
 * main looper; onCleared cancels both kinds.
 */
package com.lanrito.bantang.baselib.frame.mvvm

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 视图模型基类：持有数据层 Model，在后台执行请求、回到主线程更新界面，页面销毁时取消全部任务
 */
abstract class BaseViewModel<M> : ViewModel(), LifecycleObserver {

    /**
     * initModel runs once, on the first access to model.
     */
    val model: M by lazy { initModel() }

    val uiChange: UIChange by lazy { UIChange() }

    /**
     * SupervisorJob: one failed child does not cancel its siblings or the scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    abstract fun initModel(): M

    /**
     * 下拉刷新
     */
    open fun pullRefresh() {}

    /**
     * 加载更多
     */
    open fun loadMore() {}

    /**
     * 在后台线程执行，结果经 await 取得
     */
    fun <T> asyncWith(block: suspend CoroutineScope.() -> T): Deferred<T> {
        return scope.async(Dispatchers.IO, block = block)
    }

    /**
     * 在主线程执行
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return scope.launch(MainThread, block = block)
    }

    override fun onCleared() {
        // After this, new asyncWith or launchUI calls start in a cancelled scope and are cancelled
        // at once.
        scope.cancel()
    }

    /**
     * 页面通用的界面事件
     */
    class UIChange {
        val showLoading = SingleLiveEvent<Void>()
        val hideLoading = SingleLiveEvent<Void>()
        val showError = SingleLiveEvent<Void>()
    }

    private object MainThread : CoroutineDispatcher() {
        private val handler = Handler(Looper.getMainLooper())

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            // Always posted, even from the main thread, so the block starts on a later pass of the
            // loop.
            handler.post(block)
        }
    }
}
