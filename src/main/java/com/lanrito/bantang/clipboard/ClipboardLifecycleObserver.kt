/*
 * Re-checks the clipboard each time the observed owner reaches ON_RESUME by handing the work to
 * ClipBoardManager, and ignores every other lifecycle event.
 */
package com.lanrito.bantang.clipboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 进程回到前台时处理剪切板内容
 */
class ClipboardLifecycleObserver : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            ClipBoardManager.obtainAndConsumeClipboardContentQ()
        }
    }
}
