package com.lanrito.bantang.baselib.api

import com.lanrito.bantang.baselib.network.NetworkHttpConfig

/**
 * 接口地址
 */
interface BanTangHttpApi {
    companion object {
        /** 接口域名（当前设置）  */
        fun getUrlHost(): String = NetworkHttpConfig.getApiHost()
    }
}
