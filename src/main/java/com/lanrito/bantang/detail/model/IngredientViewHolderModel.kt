/*
 * Turns a tap on an ingredient entry into a request for the detail/compose schema route and hands
 * it to SchemaManager, returning what proceed returns. The tapped object sets a position tag, the
 * item's record id becomes the id parameter, and the PingbackPage fields are packed into one
 * encoded pingbackPage string. When the item, its recordation or its recordId is missing, proceed
 * is still called, with a null request.
 */
package com.lanrito.bantang.detail.model

import android.util.Log
import androidx.activity.ComponentActivity
import com.ex.android.schema.SchemaManager
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.base.utils.codec.PingbackMapEncoder
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.lanrito.bantang.detail.common.bean.EffectInfosBean
import com.lanrito.bantang.detail.common.bean.IngredientInfoBean
import com.lanrito.bantang.detail.common.bean.SafeAggInfoBean

class IngredientViewHolderModel {
    fun onIngredientViewHolderClick(
            activity: ComponentActivity,
            obj: Any?,
            item: IngredientInfoBean?,
            relationId: String?,
            page: PingbackPage?
    ): Boolean? {
        // An EffectInfosBean with id 7 gives "1-7", a SafeInfosBean with id 7 gives "2-7", and any
        // other object leaves position null.
        var position: String? = null
        if (obj is EffectInfosBean) {
            position = "1-" + obj.id
        } else if (obj is SafeAggInfoBean.SafeInfosBean) {
            position = "2-" + obj.id
        }

        val recordation = item?.recordation
        val recordId = recordation?.recordId
        // All three of item, recordation and recordId must be non-null to build the request; a
        // null page adds an empty pingbackPage string instead of an encoded map.
        val schemaRequest =
                if (item == null || recordation == null || recordId == null) null else SchemaRequest().setUrl(
                        "detail/compose"
                ).setActivity(activity).setPingbackPage(page).addCustormMaps(
                        "id",
                        recordId
                ).addCustormMaps("relationId", relationId).addCustormMaps("position", position)
                        .addCustormMaps(
                                "pingbackPage",
                                if (page == null) "" else PingbackMapEncoder.Encoder.encode(
                                        mutableMapOf<String, Any?>().apply {
                                            // Some page values go under two keys: stid as fromStid
                                            // and stid, from_spid as from_spid and fromSpmId, spid
                                            // as spid and pageSpid, statCurPage as statCurPage and
                                            // curPage.
                                            put("pos", page.pos)
                                            put("channel", page.channel)
                                            put("entrance", page.entrance)
                                            put("fromStid", page.stid)
                                            put("from_spid", page.from_spid)
                                            put("statCurPage", page.statCurPage)
                                            put("spid", page.spid)
                                            put("pageSpid", page.spid)
                                            put("fromSpmId", page.from_spid)
                                            put("stid", page.stid)
                                            put(
                                                    "statCurModel",
                                                    page.statCurModule
                                            )
                                            put("session", page.session)
                                            put("business", page.business)
                                            put("curPage", page.statCurPage)
                                        })
                        )
        // The message, including the custom maps, is only built and logged when the debug logger
        // is enabled.
        if (Logger.DebugLogger.isEnabled) {
            Log.d(
                    "devuser",
                    "RecordDetailActivity onRecyclerViewItemClick obj : $obj, position : $position, relationId : $relationId, maps : ${schemaRequest?.cursormMaps}"
            )
        }
        return SchemaManager.getInstance().proceed(schemaRequest)
    }

}
