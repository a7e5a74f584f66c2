/*
 * Builds a SchemaRequest from a schema URL by reading a fixed set of query parameters into typed
 * fields. The string overload parses with Uri and delegates to the Uri overload, passing the
 * parsed path separately. If that throws, the fallback request carries only the url and pingback
 * page. Text parameters are copied as read, numeric ones are parsed with per-field fallbacks, and
 * channel_id is accepted only when above CHANNEL_NONE.
 */
package com.ex.android.schema.model

import android.net.Uri
import com.ex.android.schema.model.SchemaRequest
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.text.TextUtil
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.utils.numeric.NumberUtil
import java.net.URLDecoder

object SchemaUrlParamsModel {

    /**
     * Serves as both the parse fallback and the lower bound for channel_id; a value not above it
     * leaves channelId at 0.
     */
    private var CHANNEL_NONE: Int = 0

    fun parseUrl(url: String?, orignalPingbackPage: PingbackPage? = null): SchemaRequest {
        try {
            val uri = Uri.parse(url)
            return parseUrl(uri, url, uri.path, orignalPingbackPage)
        } catch (e: Exception) {
            if (Logger.isDebug())
                e.printStackTrace()
        }

        return SchemaRequest()
            .setUrl(url)
            .setPingbackPage(orignalPingbackPage)
    }

    /**
     * The url and path are stored as given, so a caller may pass a path that differs from
     * uri.path.
     */
    fun parseUrl(uri: Uri, url: String?, path: String?, orignalPingbackPage: PingbackPage?): SchemaRequest {
        val schemaRequest = SchemaRequest().setUrl(url).setPath(path)
            .setApiTraceId("")
            .setPingbackPage(orignalPingbackPage)
        // Any exception below skips the block.
        // The request then keeps only path, url, empty trace id and pingback page, because the
        // parsed fields are applied together only after every parameter is read.
        try {
            val title = TextUtil.filterNull(uri.getQueryParameter("title"))
            val itemId = TextUtil.filterNull(uri.getQueryParameter("item_id"))
            //渠道id
            val channelIdStr = TextUtil.filterNull(uri.getQueryParameter("channel_id"))
            val stid = TextUtil.filterNull(uri.getQueryParameter("stid"))
            val mid = TextUtil.filterNull(uri.getQueryParameter("mid"))
            val activityType = TextUtil.filterNull(uri.getQueryParameter("activity_type"))
            val seckillEventId = TextUtil.filterNull(uri.getQueryParameter("seckill_event_id"))
            var eventId = TextUtil.filterNull(uri.getQueryParameter("event_id"))

            val cjEventId = TextUtil.filterNull(uri.getQueryParameter("cjf_event_id"))
            // event_id wins; cjf_event_id is used only when event_id is empty
            if (TextUtil.isEmpty(eventId)) {
                eventId = cjEventId
            }

            // The second argument is the fallback for NumberUtil.parseInt; pos falls back to -1
            // instead of 0, unlike the other numeric parameters.
            val recType = NumberUtil.parseInt(TextUtil.filterNull(uri.getQueryParameter("rec_type")), 0)
            val seckillCouponType = NumberUtil.parseInt(TextUtil.filterNull(uri.getQueryParameter("seckill_coupon_type")), 0)
            val pos = NumberUtil.parseInt(TextUtil.filterNull(uri.getQueryParameter("pos")), -1)
            val materialType = NumberUtil.parseInt(TextUtil.filterNull(uri.getQueryParameter("material_type")), 0)
            val platformId = TextUtil.filterNull(uri.getQueryParameter("platform_id"))
            val secCouponType = NumberUtil.parseInt(TextUtil.filterNull(uri.getQueryParameter("sec_coupon_type")), 0)
            var channelId = 0
            if (!TextUtil.isEmpty(channelIdStr)) {
                // Example: channel_id=5 sets channelId to 5, while channel_id=0 or -3 is not above
                // CHANNEL_NONE and leaves it at 0.
                val tempChannelId = NumberUtil.parseInt(channelIdStr, CHANNEL_NONE)
                if (tempChannelId > CHANNEL_NONE) {
                    channelId = tempChannelId
                }
            }

            schemaRequest
                .setTitle(title)
                .setItemId(itemId)
                .setChannelId(channelId)
                .setStid(stid)
                .setMid(mid)
                .setActivityType(activityType)
                .setSeckillEventId(seckillEventId)
                .setEventId(eventId)
                .setRec_type(recType)
                .setSeckillCouponType(seckillCouponType)
                .setPosition(pos)
                .setMaterialType(materialType)
                .setPlatformId(platformId)
                .setSec_coupon_type(secCouponType)
            // Uses Uri.getLastPathSegment, so for a path /goods/detail it stores "detail"; it is
            // null when the URI has no path segments.
            schemaRequest.setLastPathSegment(uri.lastPathSegment)
        } catch (ignored: Exception) {
        }

        return schemaRequest
    }
}
