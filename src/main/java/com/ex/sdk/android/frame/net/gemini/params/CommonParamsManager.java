/*
 * Gathers common request parameters (cached static values from a provider, device info, a wifi
 * count and device ids) and tells registered ParamsObserver instances when a group of them
 * changes. Each change is a CommonParamsResult whose flags name the changed groups, sent by
 * dispatchParamsChange to every observer while holding the observer list's lock. setParamsProvider
 * is the entry point: it stores the provider, adds a device-id permission listener, registers a
 * CookieParamsObserver and at once dispatches a static change. Observers then read the groups back
 * from this singleton through getCachedParams, getDeviceInfoParams, getBasicParams or
 * getDeviceIdParams. Installed-app flags are static and are rechecked only after markNeedsRefresh,
 * and the recheck itself dispatches a dynamic change.
 */
package com.ex.sdk.android.frame.net.gemini.params;

import android.content.Context;
import android.database.Observable;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ex.android.statagent.StatEventBuilder;
import com.ex.sdk.android.app.context.ExApplication;
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager;
import com.ex.sdk.android.frame.visibility.VisibilityTracker;
import com.ex.sdk.android.utils.device.AppInstallChecker;
import com.ex.sdk.android.utils.device.WifiInfoHelper;
import com.ex.sdk.android.utils.prefs.SharedPreferencesHelper;
import com.ex.sdk.util.collection.MapUtil;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.json.JsonParser;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsManager extends Observable<ParamsObserver> {

    /**
     * Results of the last refreshInstalledApps, shared across the class and false until the first
     * refresh runs.
     */
    private static boolean installedTaobao;
    private static boolean installedAlipay;
    private static boolean installedJd;
    private static boolean installedPdd;
    private static boolean installedMeituan;
    private static boolean installedKl;
    private static boolean installedVipshop;
    /**
     * Static params copied from the provider while the map is empty; callers get this same map and
     * may write to it, as the permission listener does with device_id.
     */
    private static Map<String, Object> cachedParams;
    public static ChangeQuickRedirect changeQuickRedirect;
    private String prefName;
    private SharedPreferencesHelper sharedPrefs;
    /**
     * 是否需要重新刷新已安装app的状态
     */
    private static boolean needsRefresh = true;
    /**
     * Source of app-specific static and dynamic params; null until setParamsProvider, and while
     * null only the built-in groups are produced.
     */
    private static ParamsProvider paramsProvider;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization keeps it to a single construction.
     */
    static class SingletonHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CommonParamsManager instance = new CommonParamsManager();
    }

    static {
        cachedParams = new HashMap<>();
        paramsProvider = null;
    }

    private CommonParamsManager() {
        this.prefName = "sqkb_common_params_sharedpref";
    }

    public static CommonParamsManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1295, new Class[0], CommonParamsManager.class);
        if (result.isSupported) {
            return (CommonParamsManager) result.result;
        }
        return SingletonHolder.instance;
    }

    public void setParamsProvider(ParamsProvider provider) {
        if (PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 1296, new Class[]{ParamsProvider.class}, Void.TYPE).isSupported) {
            return;
        }
        paramsProvider = provider;
        // When the permission result arrives, the cached map's device_id is refreshed and only the
        // device-id flag is set, so the cookie observer rewrites just device_id, imei and imei_2.
        DeviceIdManager.getInstance().addPermissionListener(new DeviceIdManager.PermissionListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionResult(boolean hasAllPermission) {
                if (PatchProxy.proxy(new Object[]{new Byte(hasAllPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1309, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (Logger.isEnabled()) {
                    Log.d("TAG_COMMON_PARAMS", "SqkbCommonParamsManager init aleadyHasAllPermissions : " + hasAllPermission);
                }
                Map<String, Object> cachedParams = CommonParamsManager.this.getCachedParams();
                if (cachedParams != null) {
                    cachedParams.put("device_id", DeviceIdManager.getInstance().getDeviceId());
                }
                CommonParamsManager.this.dispatchParamsChange(CommonParamsResult.forVersion(0).setDeviceIdParamsChanged(true).setDynamicParamsChanged(false).setWifiParamsChanged(false).setStaticParamsChanged(false));
            }
        });
        // Registered before the dispatch below so the cookie observer receives this initial static
        // change.
        registerObserver(new CookieParamsObserver());
        // Version 0 with only the static flag set: the cookie observer writes the cached static
        // params and, on success, stores 0 under its own pref key.
        dispatchParamsChange(CommonParamsResult.forVersion(0).setDynamicParamsChanged(false).setWifiParamsChanged(false).setStaticParamsChanged(true));
        // Only when logging is on, this reads device info, which can run the installed-app refresh
        // and its dynamic dispatch as a side effect.
        if (Logger.isEnabled()) {
            Map<String, Object> commonParams = new HashMap<>();
            commonParams.putAll(getDeviceInfoParams());
            commonParams.putAll(getBasicParams());
            Log.d("TAG_COMMON_PARAMS", "RNDeviceInfo getDynamicCommonParams commonJson : " + JsonParser.toJson(commonParams));
        }
    }

    public Map<String, Object> getCachedParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Filled only when a provider is set and the map is empty; after the first fill,
        // getStaticParams is not called again while the map has entries.
        if (paramsProvider != null && MapUtil.instance.isEmpty(cachedParams)) {
            cachedParams.putAll(paramsProvider.getStaticParams());
        }
        return cachedParams;
    }

    public Map<String, Object> getDeviceInfoParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> deviceInfoParams = new HashMap<>();
        // Refreshed first so the flags below reflect the latest check; a refresh also dispatches a
        // dynamic change before this map is returned.
        refreshInstalledApps();
        deviceInfoParams.put("is_install_taobao", installedTaobao ? "1" : "0");
        deviceInfoParams.put("is_install_alipay", installedAlipay ? "1" : "0");
        deviceInfoParams.put("is_install_jd", installedJd ? "1" : "0");
        deviceInfoParams.put("is_install_pdd", installedPdd ? "1" : "0");
        deviceInfoParams.put("is_install_mt", installedMeituan ? "1" : "0");
        deviceInfoParams.put("is_install_kl", installedKl ? "1" : "0");
        deviceInfoParams.put("is_install_vipshop", installedVipshop ? "1" : "0");
        deviceInfoParams.put("lng", getLongitude());
        deviceInfoParams.put("lat", getLatitude());
        // The tracker's state as a string; per its code this is "0", "1" or "4".
        deviceInfoParams.put("lh", String.valueOf(VisibilityTracker.getInstance().getState()));
        ParamsProvider provider = paramsProvider;
        // Provider values go in last, so a provider key equal to one above replaces the built-in
        // value.
        if (provider != null) {
            deviceInfoParams.putAll(provider.getDynamicParams());
        }
        return deviceInfoParams;
    }

    public Map<String, Object> getBasicParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Passes false so reading basic params does not dispatch; the cookie observer's wifi
        // branch calls this method, and a notifying read there would dispatch again on every read.
        return getWifiParams(false);
    }

    public Map<String, Object> getWifiParams(boolean isNotify) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isNotify ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1300, new Class[]{Boolean.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Observers are told before the map is built, so the cookie observer reads its own copy
        // through getBasicParams separately from the map returned here.
        if (isNotify) {
            dispatchParamsChange(CommonParamsResult.forVersion(0).setDynamicParamsChanged(false).setWifiParamsChanged(true).setStaticParamsChanged(false));
        }
        Map<String, Object> params = new HashMap<>();
        // Only the number of known SSIDs is sent, not the names; three networks give wsss=3.
        params.put("wsss", CollectionUtils.size(WifiInfoHelper.getWifiSsids(ExApplication.getAppContext())));
        return params;
    }

    /**
     * Only sets the flag; the recheck and its dynamic dispatch wait for the next
     * getDeviceInfoParams.
     */
    public void markNeedsRefresh() {
        needsRefresh = true;
    }

    /**
     * Returns false when no app context exists yet, otherwise whatever the helper's putInt
     * reports.
     */
    public boolean saveIntPref(String key, int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 1302, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        SharedPreferencesHelper spf = getSharedPrefs();
        if (spf == null) {
            return false;
        }
        return spf.putInt(key, value);
    }

    public Map<String, Object> getDeviceIdParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("device_id", DeviceIdManager.getInstance().getDeviceId());
        params.put("imei", DeviceIdManager.getInstance().getImei());
        params.put("imei_2", DeviceIdManager.getInstance().getImei2());
        return params;
    }

    private void refreshInstalledApps() {
        // Skips the whole refresh when a patch handles the call or when nothing has been marked
        // since the last refresh.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], Void.TYPE).isSupported && needsRefresh) {
            Context context = ExApplication.getAppContext();
            installedTaobao = AppInstallChecker.isTaobaoInstalled(context);
            installedAlipay = AppInstallChecker.isAlipayInstalled(context);
            installedJd = AppInstallChecker.isJdInstalled(context);
            installedPdd = AppInstallChecker.isPddInstalled(context);
            installedMeituan = AppInstallChecker.isInstalled(context, "com.sankuai.meituan");
            installedKl = AppInstallChecker.isKlInstalled(context);
            installedVipshop = AppInstallChecker.isInstalled(context, "com.achievo.vipshop");
            // Cleared before dispatching because the cookie observer's dynamic branch calls
            // getDeviceInfoParams, which calls this method again; with the flag already false that
            // inner call returns at once instead of dispatching again.
            needsRefresh = false;
            dispatchParamsChange(CommonParamsResult.forVersion(0).setDynamicParamsChanged(true).setWifiParamsChanged(false).setStaticParamsChanged(false));
        }
    }

    private String getLongitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.valueOf(StatEventBuilder.StatAgent.getLng());
    }

    private String getLatitude() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return String.valueOf(StatEventBuilder.StatAgent.getLat());
    }

    @Nullable
    private SharedPreferencesHelper getSharedPrefs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], SharedPreferencesHelper.class);
        if (result.isSupported) {
            return (SharedPreferencesHelper) result.result;
        }
        // Built on first use; when the app context is still null this returns null and tries again
        // on a later call.
        if (this.sharedPrefs == null) {
            if (ExApplication.getAppContext() == null) {
                return null;
            }
            this.sharedPrefs = new SharedPreferencesHelper(ExApplication.getAppContext(), this.prefName);
        }
        return this.sharedPrefs;
    }

    public void dispatchParamsChange(CommonParamsResult copyResult) {
        if (!PatchProxy.proxy(new Object[]{copyResult}, this, changeQuickRedirect, false, 1308, new Class[]{CommonParamsResult.class}, Void.TYPE).isSupported) {
            // Holds the lock that Observable's register and unregister also take, so those calls
            // wait until every observer has handled the change; observers run on the calling
            // thread.
            synchronized (this.mObservers) {
                for (ParamsObserver observer : this.mObservers) {
                    observer.onCommonParamsChange(copyResult);
                }
            }
        }
    }

    /**
     * Static params are cached once by getCachedParams, while dynamic ones are fetched again on
     * each getDeviceInfoParams.
     */
    public interface ParamsProvider {
        Map<String, Object> getDynamicParams();

        Map<String, Object> getStaticParams();
    }
}
