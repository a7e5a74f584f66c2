/*
 * Holds the Application. Both getters throw UninitializedPropertyAccessException if called before
 * HomeInitializer assigns it.
 */
package com.lanrito.bantang.home

import android.app.Application
import android.content.Context

/**
 * 首页模块的 Application Context，由 HomeInitializer 填入。
 */
object AppContextProvider {
    internal lateinit var application: Application

    fun getContext(): Context = application

    fun appContext(): Context = application.applicationContext
}
