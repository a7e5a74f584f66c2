/*
 * Location helpers for one shared object: a coarse-plus-fine location permission request, AMap
 * positioning started once permission is held or granted, and a city/province lookup for callers
 * implementing LocationListener. requestLocation4Detail answers from LocationSharedPreferences
 * while hasCacheLocation is set; otherwise it subscribes to getLocationByNet with
 * LocationSuccessConsumer and LocationFailureConsumer. Only LocationSuccessConsumer sets the flag,
 * and only when the bean passes checkData. releaseCacheState clears the flag so the next call asks
 * again.
 */
package com.lanrito.bantang.baselib.location.amap

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.ex.sdk.android.core.permissions.JzydEasyPermissionCallback
import com.ex.sdk.android.expermissions.ExEasyPermissions
import com.ex.sdk.android.network.http.model.HttpMethod
import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.location.LocationBean
import com.lanrito.bantang.baselib.location.LocationSharedPreferences
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object LocationUtils {

    /**
     * Module-wide state shared by every caller; once true, no further lookups are made until
     * releaseCacheState runs.
     */
    private var hasCacheLocation = false

    fun requestLocationPermission(
        activity: FragmentActivity,
        callbacks: ExEasyPermissions.ExPermissionCallbacks
    ) {
        try {
            ExEasyPermissions.RationaleConfig()
                    .setActivity(activity)
                    .setRequestCode(1)
                    .setRationale(activity.getString(R.string.permission_location))
                    .setDeniedMessage(activity.getString(R.string.permission_location_permanently))
                    .setShowSettingsDialog(true)
                    .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .setCallback(callbacks)
                    .request()
        } catch (e: Exception) {
            // The exception is printed and swallowed, so this method gives the caller no failure
            // signal.
            e.printStackTrace()
        }

    }

    fun requestAMapLocation(listener: AMapManager.AMapResultListener?) {
        // A null listener starts nothing, not even initialisation.
        if (null == listener) return
        // initLocation runs before startLocation on every request; the !! throws if getInstance
        // returns null.
        AMapManager.getInstance()!!.initLocation()
        AMapManager.getInstance()!!.startLocation(listener)
    }

    fun requestLocation(activity: FragmentActivity, listener: AMapManager.AMapResultListener?) {
        requestLocationPermission(activity, object : JzydEasyPermissionCallback(444) {

            override fun onAleadyHasOrAllPermissionsGranted(
                requestCode: Int,
                list: List<String>,
                isAlreadyGranted: Boolean
            ) {
                requestAMapLocation(listener)
            }

            override fun onPermissionsGranted(requestCode: Int, list: List<String>) {
                super.onPermissionsGranted(requestCode, list)
                requestAMapLocation(listener)
            }

            override fun onPermissionsDenied(requestCode: Int, list: List<String>) {
                super.onPermissionsDenied(requestCode, list)
                // The listener gets a fixed message string instead of the denied permission list.
                listener?.onFailedPermission("未获得定位权限")
            }
        })
    }

    fun requestLocation4Detail(activity: FragmentActivity, listener: LocationListener) {
        if (!hasCacheLocation) {
            // On the network path the listener is always answered, by either the success or the
            // failure consumer.
            getLocationByNet(activity)
                    .subscribe(LocationSuccessConsumer(listener), LocationFailureConsumer(listener))
        } else {
            listener.onLocationInfo(LocationSharedPreferences.get().city,
                    LocationSharedPreferences.get().province)
        }
    }

    /**
     * 服务端获取城市信息
     */
    fun getLocationByNet(activity: FragmentActivity): Observable<LocationBean> {
        // Both permissions must be held for the cached bean to be emitted at once, with no timeout
        // and no server call.
        if (ExEasyPermissions.hasPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
            //有定位权限,直接使用缓存的定位信息
            return Observable.just(LocationSharedPreferences.get().locationBean)
        } else {
            // Results are delivered on the main thread; after 2 seconds a TimeoutException is
            // emitted. doOnError only runs CacheFallbackOnError as a side effect, so the error
            // still reaches the subscriber's error consumer, and IdentityMapper then casts each
            // success to LocationBean.
            return BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                    .setUrlPath("v2/activity/ele/location")
                    .enqueue(LocationBean::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .doOnError(CacheFallbackOnError)
                    .map(IdentityMapper)
        }
    }

    fun releaseCacheState() {
        hasCacheLocation = false
    }

    /**
     * Success consumer for the network lookup; it casts the item to LocationBean.
     */
    class LocationSuccessConsumer(private val listener: LocationListener) : Consumer<Any> {

        override fun accept(t: Any) {
            handleLocation(t as LocationBean)
        }

        private fun handleLocation(t: LocationBean) {
            // A bean that fails checkData is not used; the saved preferences answer instead and
            // the flag stays false.
            if (t.checkData()) {
                listener.onLocationInfo(t.city, t.province)
                // Set after the listener call, so a listener that throws leaves the cache flag
                // unset.
                hasCacheLocation = true
            } else {
                listener.onLocationInfo(LocationSharedPreferences.get().city,
                        LocationSharedPreferences.get().province)
            }
        }
    }

    interface LocationListener {
        /**
         * Either value may be null, for example when preferences hold nothing yet.
         */
        fun onLocationInfo(city: String?, province: String?)
    }
}
