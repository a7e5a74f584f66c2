/*
 * Holds a single process-wide ConstanceBridgeImpl and returns that same instance from every
 * getConstanceBridge call.
 */
package com.ex.sdk.android.core.bridge

import com.ex.sdk.android.core.bridge.impl.ConstanceBridgeImpl
import com.ex.sdk.android.core.bridge.inter.ConstanceBridge

/**
 * 核心中间层基础设施桥
 */
object CoreMiddlewareBridge {
    private var constanceBridge: ConstanceBridge = ConstanceBridgeImpl()

    fun getConstanceBridge(): ConstanceBridge {
        return constanceBridge
    }
}
