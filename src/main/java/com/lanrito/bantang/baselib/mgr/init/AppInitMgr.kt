/*
 * Groups the initialization steps run during launch; Init.init starts the statistics agent with
 * the application returned by BanTangAppInitialize.
 */
package com.lanrito.bantang.baselib.mgr.init

import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import com.lanrito.bantang.baselib.monitor.statagent.StatAgentInitModel

/**
 * 启动页在隐私同意、设备标识就绪后执行的初始化
 */
object AppInitMgr {

    object Init {

        /**
         * 启动统计上报
         */
        fun init() {
            StatAgentInitModel().init(BanTangAppInitialize.getApp())
        }
    }
}
