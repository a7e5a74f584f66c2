/*
 * update_enable counts as on only when it is exactly 1; 0, 2 or any other value means off.
 */
package com.ex.android.graymanager.bean

/**
 * 灰度升级信息
 */
class AppUpdate {
    var id: Int = 0
    var update_version: String? = null
    var update_type: Int = UpdateType.TYPE_NONE
    var update_enable: Int = 0
    var update_message: String? = null
    var update_url: String? = null

    fun isUpdateEnable(): Boolean = update_enable == 1
}
