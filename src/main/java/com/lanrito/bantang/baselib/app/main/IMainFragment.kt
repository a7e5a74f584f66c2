package com.lanrito.bantang.baselib.app.main

import android.content.Intent

/**
 * IMainFragment
 *
 */
interface IMainFragment {

    /**
     * Callback : OnNewIntent
     *
     * @param intent intent
     */
    fun onNewIntent(intent: Intent) {

    }


    /**
     * Tab 被单击
     */
    fun onMainTabSingleTap()
}
