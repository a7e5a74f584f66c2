/*
 * Posts two monitoring events through the stat builder: init_abtest with a numeric code, and
 * ab_reload with the old and new A/B maps from a forced resync.
 */
package com.ex.android.abtest

import com.ex.android.statagent.StatEventBuilder as StatAgent

/**
 * ClassName: ABTestStat
 * PackageName: com.ex.android.abtest.ABTestStat
 *
 */
object ABTestStat {
    /**
     * ABTestManager passes 3 when the store was overwritten and 2 when it was already ready.
     */
    fun postStatMonitorInitABTest(code: Int) {
        StatAgent.newEvent()
                .setEventName("init_abtest")
                .putExtendAttr("code", code)
                .post()
    }

    fun postStatMonitorForceResyncABTest(oldAbKeyMaps: Map<String, *>?, newAbKeyMaps: Map<String, *>?) {
        StatAgent.newEvent()
                .setEventName("ab_reload")
                .putExtendAttr("old_ab_dic", oldAbKeyMaps)
                .putExtendAttr("new_ab_dic", newAbKeyMaps)
                .post()
    }
}
