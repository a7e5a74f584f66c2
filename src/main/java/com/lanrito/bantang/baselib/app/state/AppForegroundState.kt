/*
 * Wraps the app's foreground or background state as one of two private int codes, and only the
 * companion factories create instances, one per state.
 */
package com.lanrito.bantang.baselib.app.state

/**
 * AppForegroundState
 *
 * 前后台状态管理
 */
class AppForegroundState private constructor(var state: Int) {

    companion object {
        private const val STATE_APP_RESUME_FOREGROUND = 1
        private const val STATE_APP_EXIT_FOREGROUND = 2

        fun newAppResumeForeground(): AppForegroundState {
            return AppForegroundState(STATE_APP_RESUME_FOREGROUND)
        }

        /**
         * 置入后台
         */
        fun newAppExitForeground(): AppForegroundState {
            return AppForegroundState(STATE_APP_EXIT_FOREGROUND)
        }
    }
}
