/*
 * Collects tracking fields into a string-keyed map that is turned into JSON for reporting. The
 * constructor fills the map with the cached common params and the device-info params, then adds
 * the login and utm fields. Callers and subclasses such as ShopLogInfo add more fields through the
 * chained put, putAll and setPage calls, and read the result through getMap or toJsonString. Every
 * method first offers the call to PatchProxy through the shared companion changeQuickRedirect.
 */
package com.lanrito.bantang.baselib.track.loginfo

import com.ex.android.accounts.UserLoginManager
import com.ex.android.statagent.StatEventBuilder
import com.ex.sdk.java.utils.json.JsonParser as JsonUtil
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsManager
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * description 报文基类
 */
open class BaseLogInfo: IKeepSource {

    //封装的公共埋点信息
    private var mMap: HashMap<String, Any> = HashMap()

    /**
     * 初始化：载入公共信息（包括公共缓存信息、设备详情、用户信息等等）
     */
    init {
        /****** 公参 ******/
        putAll(CommonParamsManager.getInstance().getCachedParams())
        // Device-info params are added after the cached params, so when a key clashes the device
        // value wins.
        putAll(CommonParamsManager.getInstance().getDeviceInfoParams())

        // user_id, taobao_user_id and utm are written after the common params, so they replace any
        // same keys loaded above. Before UserLoginManager.init, null is passed and the key stays
        // absent.
        setUserId(UserLoginManager.appContext?.let { UserLoginManager.getBanTangAccount().getUserId() })
        setTaobaoUserId(UserLoginManager.appContext?.let { UserLoginManager.getTaoBaoAccount().getAccessToken() })

        // A null StatEventBuilder.utm leaves any utm already loaded from the common params in
        // place.
        setUtm(StatEventBuilder.utm)
    }

    /**
     * Returns the live backing map, not a copy, so changes the caller makes show up in later
     * toJsonString output.
     */
    fun getMap(): HashMap<String, Any>{
        return mMap
    }

    /**
     * @desc 用户登入信息
     */
    private fun setUserId(banUid: String?): BaseLogInfo {
        // While a redirect is installed, PatchProxy may take the call. A supported result is cast
        // to BaseLogInfo and returned in place of this method's own work.
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(banUid),
                this,
                changeQuickRedirect,
                false,
                6616,
                arrayOf(String::class.java),
                BaseLogInfo::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as BaseLogInfo
            }
        }

        // A null id leaves the map untouched, so a user_id loaded from the common params is kept.
        banUid?.let {
            mMap["user_id"] = it
        }

        return this
    }

    /**
     * @desc 淘宝用户信息
     */
    private fun setTaobaoUserId(toUid: String?): BaseLogInfo {
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(toUid),
                this,
                changeQuickRedirect,
                false,
                6617,
                arrayOf(String::class.java),
                BaseLogInfo::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as BaseLogInfo
            }
        }

        // As with user_id, a null token is skipped rather than clearing an earlier value.
        toUid?.let{
            mMap["taobao_user_id"] = it
        }

        return this
    }

    /**
     * @desc 辅助统计
     */
    private fun setUtm(utm: String?): BaseLogInfo{
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(utm),
                this,
                changeQuickRedirect,
                false,
                6618,
                arrayOf(String::class.java),
                BaseLogInfo::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as BaseLogInfo
            }
        }

        utm?.let {
            mMap["utm"] = it
        }

        return this
    }

    /**
     * A null page writes nothing. A non-null page writes both spid and from_spid, so both keys are
     * present afterwards unless a patch takes over those setters.
     */
    fun setPage(page: PingbackPage?): BaseLogInfo {
        if(changeQuickRedirect != null){
            val proxyResults: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(page),
                this,
                changeQuickRedirect,
                false,
                6619,
                arrayOf(PingbackPage::class.java),
                BaseLogInfo::class.java
            )
            if(proxyResults.isSupported){
                return proxyResults.result as BaseLogInfo
            }
        }

        page?.let {
            setSpid(it.spid)
            setFromSpid(it.from_spid)
        }

        return this
    }

    /**
     * @desc 页面spid
     */
    private fun setSpid(spid: String?) {
        if(changeQuickRedirect != null){
            val proxyResult = PatchProxy.proxy(
                arrayOf<Any?>(spid),
                this,
                changeQuickRedirect,
                false,
                6620,
                arrayOf(String::class.java),
                Void.TYPE
            )
            if(proxyResult.isSupported){
                return
            }
        }

        // Unlike the login setters, a null value here is stored as an empty string instead of
        // being skipped.
        mMap["spid"] = spid ?: ""
    }

    /**
     * @desc 来源页面spid
     */
    private fun setFromSpid(from_spid: String?){
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(from_spid),
                this,
                changeQuickRedirect,
                false,
                6621,
                arrayOf(String::class.java),
                Void.TYPE
            )
            if(proxyResult.isSupported){
                return
            }
        }

        mMap["from_spid"] = from_spid ?: ""
    }

    fun put(key: String?, value: Any?): BaseLogInfo{
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(key, value),
                this,
                changeQuickRedirect,
                false,
                6622,
                arrayOf(String::class.java, Any::class.java),
                BaseLogInfo::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as BaseLogInfo
            }
        }

        // Entries with a null or empty key, or with a null value, are dropped silently. For
        // example, put("shop_id", null) leaves any existing shop_id unchanged.
        if(!key.isNullOrEmpty() && value != null){
            mMap[key] = value
        }

        return this
    }

    fun putAll(map: Map<String, Any>?): BaseLogInfo{
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any?>(map),
                this,
                changeQuickRedirect,
                false,
                6623,
                arrayOf(Map::class.java),
                BaseLogInfo::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as BaseLogInfo
            }
        }

        // Copies every entry and overwrites existing keys, with none of the key or value checks
        // that put applies. A null map is ignored.
        map?.let {
            mMap.putAll(it)
        }

        return this
    }

    /**
     * @desc 转json字符串
     */
    fun toJsonString(): String{
        if(changeQuickRedirect != null){
            val proxyResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6624,
                arrayOf<Class<*>>(),
                String::class.java
            )
            if(proxyResult.isSupported){
                return proxyResult.result as String
            }
        }

        // Serialises the whole map as it stands at call time, including the common params from
        // construction.
        return JsonUtil.toJsonString(mMap)
    }

    companion object {
        /**
         * Shared by all instances of this class. The PatchProxy branches run only while it is
         * non-null.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
