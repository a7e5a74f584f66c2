/*
 * Covers two detail-page helpers that make no network calls: ShopServicePromiseDialog, built from
 * a list of ServicePromise, and the click routing of IngredientViewHolderModel. The dialog test
 * reads the rows under llShopServices and then clicks confirm. The routing test registers a
 * SchemaInterceptor on the shared SchemaManager whose processor records every SchemaRequest. It
 * then clicks with an effect, with a risk item and with an info that has no record, and checks
 * what was recorded.
 */
package com.lanrito.bantang.detail

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.interceptor.SchemaInterceptor
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.common.bean.EffectInfosBean
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.bean.SafeAggInfoBean
import com.lanrito.bantang.detail.common.bean.ServicePromise
import com.lanrito.bantang.detail.model.IngredientViewHolderModel
import com.lanrito.bantang.detail.page.product.detail.dialog.ShopServicePromiseDialog
import com.lanrito.bantang.detailpage.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailHelpersTest {

    /** The buy sheet's service row opens the dialog with one entry per promise; confirm closes it. */
    @Test
    fun servicePromiseDialogListsEachPromise() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ShopServicePromiseDialog(activity)
        // The first promise has a url and the second has none, so the two rows differ in whether
        // their description gets the detail text.
        dialog.setShopServicePromise(listOf(promise("正品保障", "假一赔十", "https://m.app-host.example/p"), promise("极速发货", "当日发出", "")))
        dialog.show()

        val list = dialog.findViewById<LinearLayout>(R.id.llShopServices)
        assertEquals(2, list.childCount)
        val first = list.getChildAt(0)
        assertEquals("正品保障", first.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Only the row whose promise has a url has 查看详情 in its description.
        assertTrue(first.findViewById<TextView>(R.id.tvDesc).text.toString().contains("查看详情"))
        assertFalse(list.getChildAt(1).findViewById<TextView>(R.id.tvDesc).text.toString().contains("查看详情"))
        dialog.findViewById<android.view.View>(R.id.tvConfirm).performClick()
        assertFalse(dialog.isShowing)
    }

    /** An ingredient tap asks for detail/compose with the record, the relation and "kind-id" position. */
    @Test
    fun ingredientTapRoutesToComposeWithPosition() {
        val seen = ArrayList<SchemaRequest>()
        // Nothing removes this interceptor from the SchemaManager singleton. Its processor never
        // calls next, so nothing after it in the chain sees the request.
        SchemaManager.getInstance().addInterceptor(object : SchemaInterceptor {
            override fun addSchemeProcessor(schemaProcessors: MutableList<SchemaProcessor>) {
                schemaProcessors.add(object : SchemaProcessor {
                    override fun proceed(request: SchemaRequest?, next: RealSchemaProcessorChain?): Boolean {
                        seen.add(request!!)
                        return true
                    }
                })
            }
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val info = IngredientInfoBean().apply { recordation = IngredientInfoBean.Recordation().apply { recordId = "501" } }
        val effect = EffectInfosBean().apply { id = "e1" }
        val risk = SafeAggInfoBean.SafeInfosBean().apply { id = "r2" }
        val page = PingbackPage().setSpid("s9")

        // All three calls use relation 1011; only the first passes a PingbackPage, with spid s9.
        IngredientViewHolderModel().onIngredientViewHolderClick(activity, effect, info, "1011", page)
        IngredientViewHolderModel().onIngredientViewHolderClick(activity, risk, info, "1011", null)
        // An info without a recordation produces no request, which is why two requests are
        // expected below.
        IngredientViewHolderModel().onIngredientViewHolderClick(activity, effect, IngredientInfoBean(), "1011", page)

        assertEquals(2, seen.size)
        val maps = seen[0].cursormMaps!!
        assertEquals("detail/compose", seen[0].url)
        assertEquals("501", maps["id"])
        assertEquals("1011", maps["relationId"])
        // position is the item kind number, a dash and the item id: the effect e1 gives 1-e1, and
        // the risk item r2 below gives 2-r2.
        assertEquals("1-e1", maps["position"])
        // The page travels as a JSON string, and the spid set with setSpid comes back under
        // pageSpid.
        assertEquals("s9", JSON.parseObject(maps["pingbackPage"] as String).getString("pageSpid"))
        assertEquals("2-r2", seen[1].cursormMaps!!["position"])
        assertEquals("", seen[1].cursormMaps!!["pingbackPage"])
    }

    /**
     * Builds one ServicePromise from its tag, description and url.
     */
    private fun promise(tag: String, desc: String, url: String) = ServicePromise().apply {
        this.tag = tag
        this.desc = desc
        this.url = url
    }
}
