/*
 * Holds the identifiers, tracking values and page context for one schema request, filled in
 * through setters that each return the same instance so calls can be chained. addSchemaProcessor
 * collects processors in a list in call order, and addCustormMaps collects extra key-value pairs.
 * The parcel constructor and writeToParcel must handle the same fields in the same order. The
 * activity, id, relationId, the custom map, the processor list, logInfo, the engine ticket fields,
 * sellerId and ticketUrl are never written to the parcel, so a copy rebuilt from a parcel has
 * their defaults.
 */
package com.ex.android.schema.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.activity.ComponentActivity
import com.ex.android.schema.chain.SchemaProcessor
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.java.utils.log.Logger
import java.util.ArrayList
import java.util.LinkedHashMap

class SchemaRequest() : Parcelable {
    var id: String? = ""
    var relationId: String? = ""
    var activity: ComponentActivity? = null
    var orignalPingbackPage: PingbackPage? = null
    /**
     * Stays null until the first addCustormMaps call creates it; the LinkedHashMap keeps keys in
     * insertion order.
     */
    var cursormMaps: MutableMap<String, Any>? = null

    /**
     * Reads each value in exactly the sequence writeToParcel writes it; reordering or adding a
     * field on only one side shifts every later read. The nullable Int fields go through
     * readValue/writeValue so a null survives the round trip.
     */
    constructor(parcel: Parcel) : this() {
        orignalPingbackPage = parcel.readParcelable<Parcelable>(PingbackPage::class.java.getClassLoader()) as? PingbackPage
        // writeToParcel stores channelId through its getter, so a fallback value is stored as the
        // real value. For example, with the field null and a pingback page channel of 5, the
        // parcel holds 5 and the rebuilt request has the field set to 5.
        channelId = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        stid = parcel.readString()
        mid = parcel.readString()
        activityType = parcel.readString()
        activityId = parcel.readString()
        seckillEventId = parcel.readString()
        seckillCouponType = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        rec_type = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        position = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        materialType = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        sec_coupon_type = parcel.readValue(Int::class.java.getClassLoader()) as? Int
        platformId = parcel.readString()
        itemId = parcel.readString()
        lastPathSegment = parcel.readString()
        url = parcel.readString()
        host = parcel.readString()
        path = parcel.readString()
        title = parcel.readString()
        apiTraceId = parcel.readString()
        eventId = parcel.readString()
        // use_num is a non-null Int, so it uses readInt, matching writeInt in writeToParcel.
        use_num = parcel.readInt()
        shopId = parcel.readString()
        outShopId = parcel.readString()
    }

    /**
     * Every setter below assigns one field and returns this so calls can be chained.
     */
    fun setId(id: String?): SchemaRequest {
        this.id = id
        return this
    }

    fun setRelationId(relationId: String?): SchemaRequest {
        this.relationId = relationId
        return this
    }

    fun setActivity(activity: ComponentActivity?): SchemaRequest {
        this.activity = activity
        return this
    }

    fun setChannelId(channelId: Int?): SchemaRequest {
        this.channelId = channelId
        return this
    }

    fun setStid(stid: String?): SchemaRequest {
        this.stid = stid
        return this
    }

    fun setMid(mid: String?): SchemaRequest {
        this.mid = mid
        return this
    }

    fun setActivityType(activityType: String?): SchemaRequest {
        this.activityType = activityType
        return this
    }

    fun setSeckillEventId(seckillEventId: String?): SchemaRequest {
        this.seckillEventId = seckillEventId
        return this
    }

    fun setSeckillCouponType(seckillCouponType: Int?): SchemaRequest {
        this.seckillCouponType = seckillCouponType
        return this
    }

    fun setRec_type(rec_type: Int?): SchemaRequest {
        this.rec_type = rec_type
        return this
    }

    fun setPosition(position: Int?): SchemaRequest {
        this.position = position
        return this
    }

    fun setMaterialType(materialType: Int?): SchemaRequest {
        this.materialType = materialType
        return this
    }

    fun setSec_coupon_type(sec_coupon_type: Int?): SchemaRequest {
        this.sec_coupon_type = sec_coupon_type
        return this
    }

    fun setPlatformId(platformId: String?): SchemaRequest {
        this.platformId = platformId
        return this
    }

    fun setItemId(itemId: String?): SchemaRequest {
        this.itemId = itemId
        return this
    }

    fun setActivityId(activityId: String?): SchemaRequest {
        this.activityId = activityId
        return this
    }

    fun setPingbackPage(orignalPingbackPage: PingbackPage?): SchemaRequest {
        this.orignalPingbackPage = orignalPingbackPage
        return this
    }

    fun setLastPathSegment(lastPathSegment: String?): SchemaRequest {
        this.lastPathSegment = lastPathSegment
        return this
    }

    // Falls back to the pingback page's channel when no channel id is set
    var channelId: Int? = 0
        get() {
            // The field starts at 0, not null, so the pingback-page fallback only applies after
            // setChannelId(null) or after a null was read from a parcel.
            if (field != null) {
                return field
            }
            // Gives null when both the field and the pingback page are null.
            return if (orignalPingbackPage != null) {
                orignalPingbackPage!!.channel
            } else null
        }

    var stid: String? = ""
    var mid: String? = ""
    var activityType: String? = ""
    var activityId: String? = ""
    var seckillEventId: String? = ""
    var seckillCouponType: Int? = 0
    var rec_type: Int? = 0
    /**
     * Starts at -1 while the other Int fields start at 0.
     */
    var position: Int? = -1
    var materialType: Int? = 0
    var sec_coupon_type: Int? = 0
    var platformId: String? = ""
    var itemId: String? = ""
    var lastPathSegment: String? = ""
    var url: String? = ""
    var host: String? = ""
    var path: String? = ""

    /**
     * Also replaces path with the whole url, so a setPath call made before this one is lost; call
     * setPath afterwards to keep a different path.
     */
    fun setUrl(url: String?): SchemaRequest {
        this.url = url
        setPath(url)
        return this
    }

    fun setPath(path: String?): SchemaRequest {
        this.path = path
        return this
    }

    fun setHost(host: String?): SchemaRequest {
        this.host = host
        return this
    }

    var title: String? = ""
    var apiTraceId: String? = ""
    var eventId: String? = ""
    /**
     * A val, so the list object is never replaced; addSchemaProcessor only appends, so processors
     * stay in the order they were added.
     */
    val schemaProcessors: MutableList<SchemaProcessor> = ArrayList()
    var logInfo: String? = ""
    var engineTicketId: String? = ""
    var engineTicketType: Int? = 0
    var sellerId: String? = ""
    var ticketUrl: String? = ""

    fun setTitle(title: String?): SchemaRequest {
        this.title = title
        return this
    }

    fun setApiTraceId(apiTraceId: String?): SchemaRequest {
        this.apiTraceId = apiTraceId
        return this
    }

    fun setEventId(eventId: String?): SchemaRequest {
        this.eventId = eventId
        return this
    }

    fun setLogInfo(logInfo: String?): SchemaRequest {
        this.logInfo = logInfo
        return this
    }

    fun setEngineTicketId(engineTicketId: String?): SchemaRequest {
        this.engineTicketId = engineTicketId
        return this
    }

    fun setEngineTicketType(engineTicketType: Int?): SchemaRequest {
        this.engineTicketType = engineTicketType
        return this
    }

    fun setSellerId(sellerId: String?): SchemaRequest {
        this.sellerId = sellerId
        return this
    }

    /**
     * A null value removes the key instead of storing it, so the map never holds null values. The
     * map is created on the first call, even when that call only removes a key.
     */
    fun addCustormMaps(key: String, value: Any?): SchemaRequest {
        if (cursormMaps == null) {
            cursormMaps = LinkedHashMap()
        }
        if (value == null) {
            cursormMaps?.remove(key)
        } else {
            cursormMaps?.put(key, value)
        }
        return this
    }

    fun addSchemaProcessor(schemaProcessor: SchemaProcessor): SchemaRequest {
        // The size is logged before and after the append only when Logger reports debug mode; the
        // list changes the same way in either mode.
        if (Logger.isDebug()) {
            Log.d("jdoe", "SchemaManager addSchemaProcessor before size : " + schemaProcessors.size)
        }
        schemaProcessors.add(schemaProcessor)
        if (Logger.isDebug()) {
            Log.d("jdoe", "SchemaManager addSchemaProcessor after size : " + schemaProcessors.size)
        }
        return this
    }

    /**
     * Non-null, with -1 as its unset value.
     */
    var use_num = -1

    fun setUseNum(useNum: Int): SchemaRequest {
        this.use_num = useNum
        return this
    }

    var shopId: String? = ""
    var outShopId: String? = ""

    /**
     * Unlike most setters, this one and setOutShopId take a non-null String, even though the
     * fields accept null.
     */
    fun setShopId(shopId: String): SchemaRequest {
        this.shopId = shopId
        return this
    }

    fun setOutShopId(outShopId: String): SchemaRequest {
        this.outShopId = outShopId
        return this
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the pingback page with flag 0 and does not pass on the flags argument.
        parcel.writeParcelable(orignalPingbackPage, 0)
        parcel.writeValue(channelId)
        parcel.writeString(stid)
        parcel.writeString(mid)
        parcel.writeString(activityType)
        parcel.writeString(activityId)
        parcel.writeString(seckillEventId)
        parcel.writeValue(seckillCouponType)
        parcel.writeValue(rec_type)
        parcel.writeValue(position)
        parcel.writeValue(materialType)
        parcel.writeValue(sec_coupon_type)
        parcel.writeString(platformId)
        parcel.writeString(itemId)
        parcel.writeString(lastPathSegment)
        parcel.writeString(url)
        parcel.writeString(host)
        parcel.writeString(path)
        parcel.writeString(title)
        parcel.writeString(apiTraceId)
        parcel.writeString(eventId)
        parcel.writeInt(use_num)
        parcel.writeString(shopId)
        parcel.writeString(outShopId)
    }

    /**
     * Named CREATOR so the Android Parcelable mechanism can find it as the static CREATOR field
     * when rebuilding a SchemaRequest.
     */
    companion object CREATOR : Parcelable.Creator<SchemaRequest> {
        override fun createFromParcel(parcel: Parcel): SchemaRequest = SchemaRequest(parcel)

        /**
         * The array starts out all null; the caller fills its slots.
         */
        override fun newArray(size: Int): Array<SchemaRequest?> = arrayOfNulls(size)
    }
}
