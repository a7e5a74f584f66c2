/*
 * Callback contract that receives each StatData record to be posted.
 */
package com.ex.android.statagent.callback

import com.ex.android.statagent.bean.StatData

fun interface StatDataListener {

    /**投递埋点*/
    fun onPostStatData(data: StatData)
}
