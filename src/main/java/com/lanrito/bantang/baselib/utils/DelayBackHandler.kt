/*
 * Decides whether a back press is the first one or the confirming one from the time since the last
 * recorded press, and reports the result to one listener.
 */
package com.lanrito.bantang.baselib.utils

import android.os.SystemClock

/**
 * Back twice to leave: the first press is reported as a pre-back (show a hint), a second press
 * within [DELAY_MILLIS] as the real back.
 */
class DelayBackHandler {

    private var listener: OnDelayBackListener? = null
    private var lastBackTime = 0L

    fun setOnDelayBackListener(listener: OnDelayBackListener?) {
        this.listener = listener
    }

    fun handleBackPressed() {
        val now = SystemClock.uptimeMillis()
        // For example, a press at 5000 records 5000 and reports preBack true. A press at 6500
        // falls within 2000, so it reports false and resets lastBackTime to 0. The next press then
        // counts as a first press again.
        val preBack = lastBackTime == 0L || now - lastBackTime > DELAY_MILLIS
        lastBackTime = if (preBack) now else 0L
        listener?.onDelayBack(preBack)
    }

    interface OnDelayBackListener {
        fun onDelayBack(preBack: Boolean)
    }

    companion object {
        const val DELAY_MILLIS = 2000L
    }
}
