/*
 * Keeps one process-wide store of device and launch facts in private SharedPreferences.
 * getInstance builds the single object on first call, when the manifest channel is read once and
 * the launch version and adid are loaded into memory. Those two live in fields written through to
 * prefs on save; did, location, privacy, upload flag and ad source are read from prefs on every
 * access. Writes use apply, so they reach disk later but the next read sees them at once.
 */
package com.lanrito.bantang.baselib.device

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.ex.sdk.android.app.context.ExApplication
import com.ex.sdk.android.miit.DeviceIdManager
import com.lanrito.bantang.BanTangConfig
import com.lanrito.bantang.baselib.deeplink.bean.SchemaAdSourceData

/**
 * Device facts kept across launches in the "device_info" preferences: privacy consent, the
 * launch version, the advertising id (adid), the Shumeng device id (did), the last location and
 * a link's ad source.
 */
class DeviceInfoManager private constructor(context: Context) {

    /**
     * Opened on the application context, so the singleton never holds on to an Activity passed in.
     */
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("device_info", Context.MODE_PRIVATE)

    /**
     * The distribution channel the APK was built for: the application's "CHANNEL" meta-data in
     * the manifest, "" when it has none.
     */
    val channelName: String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("CHANNEL") ?: ""

    /**
     * In-memory copies filled by load; the adid and launch version getters answer from here, not
     * from prefs.
     */
    private var savedAdid: String? = null
    private var lastLaunchVersionCode = 0

    init {
        load()
    }

    /**
     * Reads the saved launch version and adid again.
     */
    fun load() {
        lastLaunchVersionCode = prefs.getInt(KEY_LAUNCH_VERSION_CODE, 0)
        savedAdid = prefs.getString(KEY_ADID, null)
    }

    fun isAgreePrivacy(): Boolean = prefs.getBoolean(KEY_AGREE_PRIVACY, false)

    fun setAgreePrivacy(agree: Boolean) {
        prefs.edit().putBoolean(KEY_AGREE_PRIVACY, agree).apply()
    }

    /**
     * The version code of the last recorded launch, 0 when none was recorded.
     */
    fun getLastLaunchVersionCode(): Int = lastLaunchVersionCode

    fun saveLaunchInfo(versionCode: Int, versionName: String?, timeMillis: Long) {
        // The cache is updated first so getLastLaunchVersionCode reflects it at once; name and
        // time are written but never read back in this class.
        lastLaunchVersionCode = versionCode
        prefs.edit().putInt(KEY_LAUNCH_VERSION_CODE, versionCode)
            .putString(KEY_LAUNCH_VERSION_NAME, versionName)
            .putLong(KEY_LAUNCH_TIME, timeMillis)
            .apply()
    }

    fun getSavedAdid(): String? = savedAdid

    /**
     * A null adid removes the key, so a later load reads null again.
     */
    fun saveAdid(adid: String?) {
        savedAdid = adid
        prefs.edit().putString(KEY_ADID, adid).apply()
    }

    /**
     * The advertising id the device gives now (OAID).
     */
    fun getCurrentAdid(): String = DeviceIdManager.getInstance().oaid

    /**
     * The Shumeng device id, empty until one was received.
     */
    val did: String
        get() = prefs.getString(KEY_DID, "") ?: ""

    /**
     * Stored only in prefs; the did getter reads it back on each access.
     */
    fun setShumengId(id: String) {
        prefs.edit().putString(KEY_DID, id).apply()
    }

    /**
     * The key the Shumeng SDK is asked with.
     */
    fun getAppKey(): String = BanTangConfig.SHUMENG_APP_KEY

    fun isShumengUploaded(): Boolean = prefs.getBoolean(KEY_DID_UPLOADED, false)

    fun setShumengUploaded(uploaded: Boolean) {
        prefs.edit().putBoolean(KEY_DID_UPLOADED, uploaded).apply()
    }

    /**
     * When the app last started (ON_CREATE of the process), for this run only.
     */
    var startupAppTimeMillis: Long = 0

    /**
     * The last located longitude and latitude, as text; "" until a location was saved.
     */
    var lng: String
        get() = prefs.getString(KEY_LNG, "") ?: ""
        set(value) = prefs.edit().putString(KEY_LNG, value).apply()

    /**
     * Each setter does its own apply, so saving lng and lat is two separate writes.
     */
    var lat: String
        get() = prefs.getString(KEY_LAT, "") ?: ""
        set(value) = prefs.edit().putString(KEY_LAT, value).apply()

    /**
     * The ad source a link brought in, with the time it came; null when none is kept.
     */
    var schemaAdSourceData: SchemaAdSourceData?
        get() = prefs.getString(KEY_SCHEMA_AD_SOURCE, null)?.let { SchemaAdSourceData(it) }
        set(value) = prefs.edit().putString(KEY_SCHEMA_AD_SOURCE, value?.toJSONString()).apply()

    /**
     * Preference keys; renaming one orphans the value stored under the old key on existing
     * installs.
     */
    companion object {
        private const val KEY_AGREE_PRIVACY = "agree_privacy"
        private const val KEY_LAUNCH_VERSION_CODE = "launch_version_code"
        private const val KEY_LAUNCH_VERSION_NAME = "launch_version_name"
        private const val KEY_LAUNCH_TIME = "launch_time"
        private const val KEY_ADID = "adid"
        private const val KEY_DID = "did"
        private const val KEY_DID_UPLOADED = "did_uploaded"
        private const val KEY_LNG = "lng"
        private const val KEY_LAT = "lat"
        private const val KEY_SCHEMA_AD_SOURCE = "schema_ad_source"

        // Volatile so a thread that skips the lock still sees a fully built instance.
        @Volatile
        private var instance: DeviceInfoManager? = null

        // Uses ExApplication's context for callers that have none at hand.
        @JvmStatic
        fun getInstance(): DeviceInfoManager = getInstance(ExApplication.getAppContext())

        @JvmStatic
        fun getInstance(context: Context): DeviceInfoManager {
            // Double-checked: the unlocked read serves later calls, and the locked re-check stops
            // two threads from building two instances. Only the first caller's context is used;
            // later ones are ignored.
            return instance ?: synchronized(this) {
                instance ?: DeviceInfoManager(context).also { instance = it }
            }
        }
    }
}
