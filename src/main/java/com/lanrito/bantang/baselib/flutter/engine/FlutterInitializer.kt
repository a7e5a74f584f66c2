package com.lanrito.bantang.baselib.flutter.engine

import android.app.Application
import com.idlefish.flutterboost.FlutterBoost

/**
 * Flutter 引擎初始化（flutter_boost）
 */
object FlutterInitializer {

    fun init(application: Application) {
        FlutterBoost.instance().init(application)
    }
}
