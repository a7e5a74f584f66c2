/*
 * Checks that DetailPreferences counts compare visits and turns off the collect tip, by reading
 * the detail_pref file directly after writing through its properties.
 */
package com.lanrito.bantang.detail.prefs

import android.content.Context
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The compare page's visit count and the collect tip flag live in detail_pref. */
@RunWith(RobolectricTestRunner::class)
class DetailPreferencesTest {
    @Test
    fun countsVisitsAndTurnsTheCollectTipOffOnce() {
        BanTangAppInitialize.application = RuntimeEnvironment.getApplication()
        // the one instance keeps the first application it saw; an earlier test's is gone
        DetailPreferences::class.java.getDeclaredField("mSharedPreferences").apply { isAccessible = true }.set(null, null)
        val prefs = DetailPreferences.get()
        assertEquals(0, prefs.enterCompareCount)
        assertTrue(prefs.showCollectTips)
        prefs.enterCompareCount++
        prefs.enterCompareCount++
        prefs.showCollectTips = false

        val file = RuntimeEnvironment.getApplication().getSharedPreferences("detail_pref", Context.MODE_PRIVATE)
        // Two increments from 0 are stored as 2 under enter_compare_count, and showCollectTips is
        // stored under compare_fav_tips.
        assertEquals(2, file.getInt("enter_compare_count", 0))
        assertFalse(file.getBoolean("compare_fav_tips", true))
    }
}
