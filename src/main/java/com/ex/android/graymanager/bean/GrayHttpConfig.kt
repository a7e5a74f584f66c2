package com.ex.android.graymanager.bean

/**
 * 灰度请求配置
 */
class GrayHttpConfig {
    /** 请求参数 app_name  */
    var appName: String? = null
}
