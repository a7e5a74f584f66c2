/*
 * Holds process-wide network state for the SDK in a singleton. init stores the application Context
 * and a GeminiNetworkClient in companion fields, initializes HttpCacheHelper and installs a global
 * RxJava error handler. init has to run before getGeminiNetworkClient, which throws otherwise. The
 * handler unwraps UndeliverableException, drops IO and interruption errors, sends NPE,
 * IllegalArgument and IllegalState exceptions to the current thread's uncaught-exception handler,
 * and does nothing with any other error.
 */
package com.ex.sdk.android.network

import android.content.Context
import com.ex.sdk.android.network.core.GeminiNetworkClient
import com.ex.sdk.android.network.http.cache.HttpCacheHelper
import com.ex.sdk.java.utils.log.Logger
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException

class GeminiNetworkManager private constructor() {

    companion object {

        var app: Context? = null

        private var geminiNetworkClient: GeminiNetworkClient? = null

        @JvmStatic
        val instance: GeminiNetworkManager
            get() = Helper.INSTANCE

        fun getGeminiNetworkClient(): GeminiNetworkClient{
            // Throws until init has stored a client, and also if init was given null.
            return geminiNetworkClient ?: throw IllegalArgumentException("网络库Client 为空， 是不是还没有 初始化！！！")
        }
    }

    private object Helper {
        val INSTANCE = GeminiNetworkManager()
    }

    /**
     * Each call overwrites both companion fields and reinstalls the Rx handler.
     */
    fun init(application: Context?, networkClient: GeminiNetworkClient?) {
        app = application
        geminiNetworkClient = networkClient
        HttpCacheHelper.init(application)

        initRxErrorHandler()
    }

    fun setDebug(isDebug: Boolean) {
        Logger.setDebug(isDebug)
    }

    /**
     * 捕获rx异常,防止闪退
     */
    private fun initRxErrorHandler() {
        // Replaces whatever global RxJava error handler was set before.
        RxJavaPlugins.setErrorHandler(RxErrorHandler)
    }

    internal object RxErrorHandler : Consumer<Any> {

        override fun accept(error: Any) {
            handleError(error as Throwable)
        }

        fun handleError(error:Throwable){
            var e = error
            if (e is UndeliverableException) {
                // Example: an UndeliverableException wrapping an IOException is unwrapped here and
                // then dropped by the next check.
                e = e.cause!!
            }
            if (e is IOException) {
                return
            }
            if (e is InterruptedException) {
                return
            }
            if (e is NullPointerException || e is IllegalArgumentException) {
                // Hands the error to the thread's handler so it is not silently lost.
                Thread.currentThread()
                        .getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), e)
                return
            }
            if (e is IllegalStateException) {
                Thread.currentThread()
                        .getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), e)
                return
            }
        }
    }

    fun getApp(): Context?= app
}
