/*
 * Wraps an AMapLocationClient to run a single high-accuracy location request with reverse-geocoded
 * address and report the outcome to one AMapResultListener. Callers take the shared instance from
 * getInstance, call initLocation to build the client with defaultOption and register this object
 * as its listener, then startLocation to record their listener and start the request;
 * destroyLocation releases the client. Results arrive in onLocationChanged, which sends errorCode
 * 0 to onSucceed and any other code to onFailed with text from AMapErrorUtils. Each method first
 * consults PatchProxy and returns early when it reports isSupported.
 */
package com.lanrito.bantang.baselib.location.amap

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol
import com.amap.api.location.AMapLocationClientOption.GeoLanguage
import com.amap.api.location.AMapLocationListener
import com.ex.sdk.java.utils.log.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.lanrito.bantang.baselib.app.BanTangAppInitialize

class AMapManager : AMapLocationListener {
    /**
     * Null until initLocation runs and again after destroyLocation; startLocation checks it before
     * use.
     */
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Overwritten on each startLocation, so only the most recent listener receives results.
     * destroyLocation does not clear it.
     */
    private var listener: com.lanrito.bantang.baselib.location.amap.AMapManager.AMapResultListener? = null

    /**
     * 初始化定位
     */
    fun initLocation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5973, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Releases any earlier client before creating a new one, so this manager only ever holds
        // one client registered with itself as listener.
        destroyLocation()
        locationClient = AMapLocationClient(BanTangAppInitialize.getContext())
        // The defaultOption getter builds a new option object on every read, so this stored
        // reference is the one reapplied in startLocation.
        locationOption = defaultOption
        locationClient!!.setLocationOption(locationOption)
        locationClient!!.setLocationListener(this)
    }

    fun startLocation(listener: com.lanrito.bantang.baselib.location.amap.AMapManager.AMapResultListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 5974, arrayOf<Class<*>>(com.lanrito.bantang.baselib.location.amap.AMapManager.AMapResultListener::class.java), Void.TYPE).isSupported) {
            return
        }
        this.listener = listener
        // If initLocation was never called, or destroyLocation ran since, the client is null and
        // this call only records the listener without starting anything.
        locationClient?.let {
            locationClient!!.setLocationOption(locationOption)
            locationClient!!.startLocation()
        }
    }

    /**
     * 销毁定位
     */
    fun destroyLocation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5976, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Clearing both fields makes a second call a no-op.
        if (null != locationClient) {
            locationClient!!.onDestroy()
            locationClient = null
            locationOption = null
        }
    }

    /**
     * 获取定位的默认设置
     */
    private val defaultOption: AMapLocationClientOption
        /**
         * Runs on every access and returns a new object, so edits to one returned option never
         * leak into later ones.
         */
        private get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5977, arrayOf<Class<*>>(), AMapLocationClientOption::class.java)
            if (result.isSupported) {
                return result.result as AMapLocationClientOption
            }
            val mOption = AMapLocationClientOption()
            mOption.setLocationMode(AMapLocationMode.Hight_Accuracy) //设置定位模式为高精度模式
            mOption.setGpsFirst(false) //设置不优先使用gps
            mOption.setHttpTimeOut(30000L) //设置网络请求超时时间为30秒
            mOption.setInterval(2000L) //设置定位间隔为2秒
            mOption.setNeedAddress(true) //设置返回逆地理地址信息
            mOption.setOnceLocation(true) //设置单次定位
            mOption.setOnceLocationLatest(false) //设置不等待wifi刷新
            // This is a static call on the option class, not on mOption, so the protocol setting
            // is not carried by the object returned here.
            AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP) //设置网络请求的协议为HTTP
            mOption.setSensorEnable(false) //设置不使用传感器
            mOption.setWifiScan(true) //设置开启wifi扫描
            mOption.setLocationCacheEnable(true) //设置使用缓存定位
            mOption.setGeoLanguage(GeoLanguage.DEFAULT) //设置逆地理信息的语言为默认语言
            return mOption
        }

    /**
     * Called back by the client registered in initLocation with this object as its listener.
     */
    override fun onLocationChanged(location: AMapLocation) {
        if (PatchProxy.proxy(arrayOf<Any?>(location), this, changeQuickRedirect, false, 5978, arrayOf<Class<*>>(AMapLocation::class.java), Void.TYPE).isSupported) {
            return
        }
        if (Logger.isDebug()) {
            Logger.d(TAG, "location = $location")
        }
        // Zero means success; any nonzero code, for example 1, takes the failure branch with a
        // description from AMapErrorUtils. With no listener set, both branches do nothing.
        if (location.errorCode == 0) {
            listener?.onSucceed(location)
        } else {
            listener?.onFailed(location, AMapErrorUtils.getErrorDescription(location))
        }
    }

    /**
     * This class calls onSucceed and onFailed; onFailedPermission is never called from here.
     */
    interface AMapResultListener {
        fun onSucceed(location: AMapLocation?)
        fun onFailed(location: AMapLocation?, error: String?)
        fun onFailedPermission(permission: String?)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val TAG = "AMapManager"
        private var instance: com.lanrito.bantang.baselib.location.amap.AMapManager? = null

        /**
         * Creates the manager on the first call and returns the same one afterwards. The return
         * type is nullable because the proxy result is cast to a nullable type.
         */
        fun getInstance(): com.lanrito.bantang.baselib.location.amap.AMapManager? {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 5979, arrayOf<Class<*>>(), com.lanrito.bantang.baselib.location.amap.AMapManager::class.java)
            if (result.isSupported) {
                return result.result as com.lanrito.bantang.baselib.location.amap.AMapManager?
            }
            if (instance == null) {
                instance = com.lanrito.bantang.baselib.location.amap.AMapManager()
            }
            return instance
        }
    }
}
