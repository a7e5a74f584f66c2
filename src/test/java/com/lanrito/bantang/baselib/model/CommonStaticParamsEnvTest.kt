/*
 * Checks that a location handed to the foreground manager shows up, as strings, in the dynamic
 * request parameters.
 */
package com.lanrito.bantang.baselib.model

import android.app.Application
import com.lanrito.bantang.baselib.app.AppForegroundManager
import com.lanrito.bantang.baselib.app.BanTangAppInitialize
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonStaticParamsEnvTest {

    @Test
    fun aLocationTheForegroundManagerGotGoesOutInTheDynamicParams() {
        // The application is set before the foreground manager is fetched.
        BanTangAppInitialize.application = RuntimeEnvironment.getApplication()
        // The first number is expected back as lng and the second as lat.
        AppForegroundManager.getInstanceOrThrow().onLocationChanged(120.5, 30.25)

        val params = CommonStaticParamsEnv().getDynamicParams()

        assertEquals("120.5", params["lng"])
        assertEquals("30.25", params["lat"])
    }
}
