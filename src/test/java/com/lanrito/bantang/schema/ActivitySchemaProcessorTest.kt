/*
 * Runs ActivitySchemaProcessor as the first link of a two-link RealSchemaProcessorChain. The
 * second link only records the URL it receives and returns false. A URL that ARouter resolves must
 * be consumed by the first link, so the chain returns true and the recorder never runs. An unknown
 * path must fall through, so the chain returns false and the recorder holds exactly that URL.
 * ARouter is initialised before every test so that route lookup can run.
 */
package com.lanrito.bantang.schema

import androidx.activity.ComponentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.model.SchemaRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivitySchemaProcessorTest {

    private val reached = mutableListOf<String?>()
    private val next = object : SchemaProcessor {
        override fun proceed(request: SchemaRequest?, next: RealSchemaProcessorChain?): Boolean {
            reached.add(request?.url)
            return false
        }
    }

    @Before
    fun setUp() {
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    private fun proceed(url: String): Boolean {
        // Each call builds a fresh, fully set-up activity, because the request carries one
        // alongside the URL.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = SchemaRequest().setUrl(url).setActivity(activity)
        return RealSchemaProcessorChain(listOf(ActivitySchemaProcessor(), next)).proceed(request)
    }

    @Test
    fun linkWithARouteStopsAtTheRouter() {
        assertTrue(proceed("http://m.router.example/moduleLib/replace"))
        assertEquals(emptyList<String?>(), reached)
    }

    @Test
    fun linkWithNoRouteGoesOnDownTheChain() {
        assertFalse(proceed("http://m.router.example/nope/nothing"))
        assertEquals(listOf<String?>("http://m.router.example/nope/nothing"), reached)
    }
}
