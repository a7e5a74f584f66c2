/*
 * Acts as one link in a schema processor chain, claiming two paths and passing every other
 * request, null included, to the next link. A claimed path returns true right away; otherwise the
 * result is the next link's answer, or false when there is no next link.
 */
package com.lanrito.bantang.baselib.track

import android.util.Log
import com.ex.android.schema.chain.RealSchemaProcessorChain
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.java.utils.log.Logger

class TrackSchemaProcessor : SchemaProcessor {

    override fun proceed(request: SchemaRequest?, next: RealSchemaProcessorChain?): Boolean {
        if (Logger.isDebugEnabled()) {
            Log.d("tracklog", "UnHandleSchemaProcessor proceed .....")
        }
        if (request == null) {
            return next?.proceed(request) ?: false
        }
        when (request.path) {
            "/platform/client/track/" -> {
                // Returns true before the result arrives; only after the buy response comes back
                // is it mapped to a new schema request and sent on to shopTrackWithClientLaunch.
                val trackResultObservable = CommonTrackManager.buy(request)
                trackResultObservable?.subscribe { trackResult ->
                    val schemaResult =
                        CommonTrackManager.mapTrackResultToSchemeResult(request, trackResult)
                    CommonTrackManager.shopTrackWithClientLaunch(schemaResult)
                }
                return true
            }
            "/platform/client/launch/" -> {
                // The launch path skips the buy call and runs shopTrackWithClientLaunch on the
                // incoming request directly.
                CommonTrackManager.shopTrackWithClientLaunch(request)
                return true
            }
        }
        return next?.proceed(request) ?: false
    }
}
