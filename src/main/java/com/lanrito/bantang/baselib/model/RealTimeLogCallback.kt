package com.lanrito.bantang.baselib.model

import com.ex.sdk.android.core.monitor.behave.RealTimeLogAgent

/**
 * 实时日志回调
 */
class RealTimeLogCallback : RealTimeLogAgent.Callback
