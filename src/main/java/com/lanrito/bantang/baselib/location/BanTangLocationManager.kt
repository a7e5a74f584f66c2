/*
 * Wraps the platform LocationManager to hand one location fix to a batch of callers. Each caller's
 * listener joins a shared list, and the first request in a cycle registers this object for GPS and
 * network updates and posts a 5 second timeout on the handler. Whichever ends the cycle first, a
 * fix in onLocationChanged or the timeout runnable, stops updates, resets the in-progress flag,
 * notifies every listener once and empties the list. A cached fix can also be read without
 * starting updates, preferring GPS over network.
 */
package com.lanrito.bantang.baselib.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import androidx.core.app.ActivityCompat
import com.ex.sdk.java.utils.collection.CollectionUtils

/**
 * 系统定位服务
 */
public class BanTangLocationManager(context: Context) : LocationListener {
    companion object {

        var mInstance: BanTangLocationManager? = null

        /**
         * Only the first call builds the instance, so contexts passed to later calls are not used.
         */
        fun getInstance(context: Context): BanTangLocationManager? {
            if (mInstance == null) {
                mInstance = BanTangLocationManager(context)
            }
            return mInstance
        }
    }

    var mSysLocMgr: LocationManager? = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var mListenerList: MutableList<Listener>? = ArrayList()
    /**
     * Created without a looper, so it uses the looper of the thread that builds the manager, and
     * the timeout runs on that thread.
     */
    var mHandler: Handler = Handler()

    public var mIsRequestLocUpdate: Boolean = false

    /** 注册监听 */
    fun requestLocationUpdates(context: Context, listener: Listener?) {
        addListener(listener)
        // Only the first request of a cycle registers with the system; later callers just join the
        // listener list until a fix or the timeout resets the flag.
        if (!mIsRequestLocUpdate) {
            registerLocationUpdateListener(context)
            // The 5 s timeout is always posted. A fix arriving first cancels it and stops updates,
            // so each listener gets only one callback.
            mIsRequestLocUpdate = true
            // 超时通知失败
            mHandler.postDelayed(mLocLisnRemoveRunnable, 5 * 1000)
        }
    }

    /**
     * 注册监听后 开始监听定位消息
     */
    @SuppressLint("MissingPermission")
    public fun registerLocationUpdateListener(context: Context) {
        try {
            //GPS定位数据
            if (mSysLocMgr?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true && hasLocationPermission(context)) {
                // 5000 ms minimum interval and 0 m minimum distance, so the first reading of any
                // kind ends the cycle.
                mSysLocMgr?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 1000, 0f, this)
            }
            //network定位数据
            if (mSysLocMgr?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {
                mSysLocMgr?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 1000, 0f, this)
            }
        } catch (throwable: Throwable) {
        }
    }

    /** 移除定位监听 */
    public fun removeLocationUpdateListener() {
        try {
            mSysLocMgr?.removeUpdates(this)
        } catch (throwable: Throwable) {
        }
    }

    /** 请求超时 后 移除通知失败 */
    public fun onRequestLocationUpdatesTimeout() {
        // Listeners are told of failure and then dropped, so each must request again to retry.
        removeLocationUpdateListener()
        mIsRequestLocUpdate = false
        callbackListenerFailed()
        clearListener()
    }

    /**
     * 获取最后一次定位的缓存数据
     */
    public fun getLastKnownLocation(context: Context): Location? {
        // Falls back to the network cache only when the GPS lookup gives null, which also happens
        // without permission.
        var location: Location? = getLastKnownLocationByProvider(context, LocationManager.GPS_PROVIDER)
        if (location != null) {
            return location
        }
        location = getLastKnownLocationByProvider(context, LocationManager.NETWORK_PROVIDER)
        return location
    }

    /**
     * 判断是否拥有定位权限
     */
    public fun hasLocationPermission(context: Context): Boolean {
        // Either permission is enough, so coarse access alone passes the GPS check in
        // registerLocationUpdateListener.
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * 获取最后一次定位的缓存数据
     */
    @SuppressLint("MissingPermission")
    public fun getLastKnownLocationByProvider(context: Context, provider: String): Location? {
        var location: Location? = null
        try {
            if (hasLocationPermission(context)) {
                // Stays null without permission or when the call throws.
                location = mSysLocMgr?.getLastKnownLocation(provider)
            }
        } catch (throwable: Throwable) {
        }
        return location
    }

    /**
     * The same instance is posted and later removed, which is what lets removeCallbacks in
     * onLocationChanged match it.
     */
    var mLocLisnRemoveRunnable: Runnable = object : Runnable {
        override fun run() {
            onRequestLocationUpdatesTimeout()
        }
    }

    override fun onLocationChanged(location: Location) {
        // Cancel the pending timeout first so a cycle that got a fix does not also report failure
        // five seconds later.
        mHandler.removeCallbacks(mLocLisnRemoveRunnable)
        removeLocationUpdateListener()
        mIsRequestLocUpdate = false
        callbackListener(location)
        clearListener()
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    fun addListener(listener: Listener?) {
        // Repeat requests with an equal listener are ignored, so it is called once per cycle.
        if (listener != null && mListenerList != null && !mListenerList!!.contains(listener)) {
            mListenerList!!.add(listener);
        }
    }

    fun clearListener() {
        mListenerList?.clear();
    }

    fun callbackListener(loc: Location?) {
        // Passes longitude before latitude, matching the Listener signature.
        if (loc != null && !CollectionUtils.isEmpty(mListenerList)) {
            for (i in 0 until mListenerList!!.size) {
                val listener = mListenerList!![i]
                listener.onLocationChanged(loc.getLongitude(), loc.getLatitude());
            }
        }
    }

    fun callbackListenerFailed() {
        if (!CollectionUtils.isEmpty(mListenerList)) {
            for (i in 0 until mListenerList!!.size) {
                val listener = mListenerList!![i]
                listener.onLocationUpdateFailed()
            }
        }
    }

    /**
     * When a cycle ends, one of these two methods is called on each listener, and then the
     * listener is removed.
     */
    interface Listener {
        /** 系统定位 只会返回经纬度，未包含地址信息  */
        fun onLocationChanged(longitude: Double, latitude: Double);
        fun onLocationUpdateFailed();
    }
}
