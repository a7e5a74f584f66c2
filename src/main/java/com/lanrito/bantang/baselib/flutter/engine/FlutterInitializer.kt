/*
 * Starts the flutter_boost engine for the application and then hooks up the four Flutter event
 * handlers.
 */
package com.lanrito.bantang.baselib.flutter.engine

import android.app.Application
import com.idlefish.flutterboost.FlutterBoost
import com.lanrito.bantang.baselib.flutter.event.FlutterKoubeiEvent
import com.lanrito.bantang.baselib.flutter.event.FlutterPicSaveEvent
import com.lanrito.bantang.baselib.flutter.event.FlutterPicShareEvent
import com.lanrito.bantang.baselib.flutter.event.FlutterShareEvent

/**
 * Flutter 引擎初始化（flutter_boost）；Flutter 页发来的事件（分享、长图分享、存图、口碑大图）在通道注册后接收
 */
object FlutterInitializer {

    fun init(application: Application) {
        FlutterBoost.instance().init(application)
        // Registration follows engine setup; each init call builds and registers new handler
        // objects.
        listOf(FlutterShareEvent(), FlutterPicShareEvent(), FlutterPicSaveEvent(), FlutterKoubeiEvent()).forEach { it.register() }
    }
}
