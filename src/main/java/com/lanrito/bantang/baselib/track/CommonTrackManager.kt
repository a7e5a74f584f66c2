/*
 * Resolves a purchase request into a TrackResult stream through PlatformClientTrackHelper,
 * rebuilds a SchemaRequest from the result's schema_url with the original activity, and opens it
 * with PlatformClientLaunchHelper. Each call creates fresh helpers, so the object holds no state.
 */
package com.lanrito.bantang.baselib.track

import com.ex.android.schema.model.SchemaRequest
import com.ex.android.schema.model.SchemaUrlParamsModel
import com.uber.autodispose.ObservableSubscribeProxy
import com.lanrito.bantang.baselib.track.bean.TrackResult

object CommonTrackManager {

    fun buyWithClientLaunch(request: SchemaRequest?) {
        // If handleUrl returns null, nothing is subscribed and nothing launches, and the Boolean
        // from the launch is discarded.
        PlatformClientTrackHelper().handleUrl(request)?.subscribe { result ->
            val schemeRequest = mapTrackResultToSchemeResult(request, result, result.schema_url)
            shopTrackWithClientLaunch(schemeRequest)
        }
    }


    fun buy(request: SchemaRequest?): ObservableSubscribeProxy<TrackResult>? {
        // Returns the stream without subscribing, which leaves both subscription and launching to
        // the caller.
        return PlatformClientTrackHelper().handleUrl(request)
    }


    fun shopTrackWithClientLaunch(request: SchemaRequest?): Boolean {
        return PlatformClientLaunchHelper().launch(request)
    }


    fun mapTrackResultToSchemeResult(request: SchemaRequest?, trackResult: TrackResult?, url: String? = null): SchemaRequest {
        // An explicit url takes precedence over trackResult.schema_url, and only the activity is
        // carried over from the original request.
        return SchemaUrlParamsModel
            .parseUrl(url ?: trackResult?.schema_url)
            .also { sRequest ->
                sRequest.activity = request?.activity
            }
    }
}
