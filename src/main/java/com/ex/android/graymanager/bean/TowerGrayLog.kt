/*
 * Describes one gray-release upgrade report event, built from an optional AppUpdate and a device
 * id. The init block fills version_code, value_code and update_type from the AppUpdate, and leaves
 * them null or 0 when it is absent. The request, show, click_download, install and installed
 * counters start at 0. toLogText serializes the whole object, so every public property becomes a
 * JSON field, including the fixed type of 1.
 */
package com.ex.android.graymanager.bean

import com.alibaba.fastjson.JSON
import com.ex.sdk.android.utils.proguard.IKeepSource
import com.ex.sdk.android.zerologreport.core.ReportEvent
import com.ex.sdk.text.TextUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 灰度升级上报日志
 */
class TowerGrayLog(appUpdate: AppUpdate?, deviceId: String?) : IKeepSource, ReportEvent<TowerGrayLog> {

    var app_name: String = ""
        set(value) {
            // When PatchProxy reports the call as supported, the new value is discarded and the
            // field keeps its old value.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 148,
                    arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }
    var value_code: String? = ""// value_code=（updateId）、（updateVersion）拼接

    var version_code: String? = ""//版本号
    /**
     * A null deviceId becomes an empty string.
     */
    var device_id: String = deviceId ?: ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 149,
                    arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }
    var update_type = UpdateType.TYPE_NONE//升级类型（见 UpdateType）
    val type = 1//日志类型
    var request = 0//请求灰度
    var show = 0// 弹窗提示
    var click_download = 0// 点击下载
    var install = 0//安装
    var installed = 0//安装成功

    init {
        this.version_code = appUpdate?.update_version
        this.value_code = TextUtil.concat("", appUpdate?.id, appUpdate?.update_version)
        // A missing AppUpdate or update_type falls back to 0, the same value as
        // UpdateType.TYPE_NONE.
        this.update_type = appUpdate?.update_type ?: 0
    }

    override fun toLogText(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 150,
                arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        return JSON.toJSONString(this)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
