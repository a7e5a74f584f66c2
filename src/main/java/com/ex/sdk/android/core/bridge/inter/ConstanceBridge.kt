package com.ex.sdk.android.core.bridge.inter

/**
 * Values the core SDK needs from the app's account layer.
 */
interface ConstanceBridge {

    /** The signed-in user's WeChat union id, empty when there is none. */
    var unionId: String
}
