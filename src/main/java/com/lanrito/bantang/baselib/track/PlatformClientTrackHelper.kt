/*
 * Posts tracking data taken from a SchemaRequest to one of two server endpoints and hands back a
 * lifecycle-bound subscription proxy for the TrackResult. Both request methods follow the same
 * steps: build a POST with request parameters, enqueue it for TrackResult, apply a 2-second
 * timeout, show a toast on error while the activity is alive, and bind disposal to the activity's
 * ON_DESTROY.
 */
package com.lanrito.bantang.baselib.track

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.network.http.model.HttpMethod
import com.ex.sdk.android.toast.ToastUtil
import com.ex.sdk.android.utils.activity.ActivityLauncher
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import com.lanrito.bantang.baselib.track.bean.TrackResult
import java.util.concurrent.TimeUnit

class PlatformClientTrackHelper {

    /**
     * Pulls the url, activity and original pingback page out of the request and delegates to the
     * four-argument overload; a null request passes nulls throughout.
     */
    fun handleUrl(schemaRequest: SchemaRequest?): ObservableSubscribeProxy<TrackResult>? {
        val url = schemaRequest?.url
        val activity = schemaRequest?.activity
        val pingbackPage = schemaRequest?.orignalPingbackPage
        return handleUrl(url, activity, pingbackPage, schemaRequest)
    }

    fun handleUrl(
        url: String?,
        activity: ComponentActivity?,
        page: PingbackPage?,
        schemaRequest: SchemaRequest?
    ): ObservableSubscribeProxy<TrackResult>? {
        // An explicitly passed activity wins and the request's own activity is the fallback; both
        // may be null, in which case no toast is shown.
        val targetActivity = activity ?: (schemaRequest?.activity)

        return BanTangGeminiRequest()
            .setHttpMethod(HttpMethod.POST)
            .setUrlPath("bantang/convert/track")
            .addParam("url", schemaRequest?.url)
            .addParam("log_info", schemaRequest?.logInfo)
            .addParam("channel_id", schemaRequest?.channelId ?: 0)
            .addParam("item_id", schemaRequest?.itemId)
            .addParam("channel_id", schemaRequest?.channelId ?: 0)
            .addParam("platform_id", schemaRequest?.platformId)
            .addParam("engine_ticket_id", schemaRequest?.engineTicketId)
            .addParam("engine_ticket_type", "${schemaRequest?.engineTicketType}")
            .addParam("seller_id", schemaRequest?.sellerId)
            .addParam("ticket_url", schemaRequest?.ticketUrl)
            .apply { val useNum = schemaRequest?.use_num; if (useNum != null && useNum >= 0) addParam("use_num", useNum) }
            .enqueue(TrackResult::class.java)
            .timeout(2, TimeUnit.SECONDS)
            .doOnError { throwable: Throwable? ->
                if (ActivityLauncher.isActivityAlive(targetActivity)) {
                    ToastUtil.show(targetActivity!!, "系统繁忙，请稍后重试~")
                }
            }?.`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(targetActivity?.lifecycle, Lifecycle.Event.ON_DESTROY)
                )
            )
    }

    fun shopTrack(schemaRequest: SchemaRequest?, activity: ComponentActivity? = null, page: PingbackPage? = null):
            ObservableSubscribeProxy<TrackResult>? {
        // Unlike handleUrl, a null request returns null at once and sends nothing.
        if (schemaRequest == null) return null
        val targetActivity = activity ?: (schemaRequest.activity)
        return BanTangGeminiRequest()
            .setHttpMethod(HttpMethod.POST)
            .setUrlPath("bantang/convert/shopTrack")
            .addParam("log_info", schemaRequest.logInfo)
            .addParam("shop_id", schemaRequest.shopId)
            .addParam("platform_id", schemaRequest.platformId)
            .addParam("seller_id", schemaRequest.sellerId)
            .addParam("out_shop_id", schemaRequest.outShopId)
            .enqueue(TrackResult::class.java)
            .timeout(2, TimeUnit.SECONDS)
            .doOnError({ throwable: Throwable? ->
                if (ActivityLauncher.isActivityAlive(targetActivity)) {
                    ToastUtil.show(targetActivity!!, "系统繁忙，请稍后重试~")
                }
            })?.`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(targetActivity?.lifecycle, Lifecycle.Event.ON_DESTROY)
                )
            )
    }

}
