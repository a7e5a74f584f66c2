/*
 * A holder for a single nullable string field, which stays null until it is assigned.
 */
package com.ex.android.graymanager.bean

/**
 * 灰度接口的响应，data 为升级信息的 JSON 字符串
 */
class RemoteData {
    var data: String? = null
}
