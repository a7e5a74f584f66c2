/*
 * An in-memory holder: unionId starts empty and keeps whatever value was assigned last.
 */
package com.ex.sdk.android.core.bridge.impl

import com.ex.sdk.android.core.bridge.inter.ConstanceBridge

/**
 * Holds the values the account layer hands to the core SDK.
 */
class ConstanceBridgeImpl : ConstanceBridge {

    override var unionId: String = ""
}
