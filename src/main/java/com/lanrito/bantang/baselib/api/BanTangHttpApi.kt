/*
 * Endpoint addresses are built on each call from NetworkHttpConfig.getApiHost(), so a host change
 * shows on the next call; paths are joined with no separator added. Without @JvmStatic, Java
 * reaches them through BanTangHttpApi.Companion.
 */
package com.lanrito.bantang.baselib.api

import com.lanrito.bantang.baselib.network.NetworkHttpConfig

/**
 * 接口地址
 */
interface BanTangHttpApi {
    companion object {
        /** 接口域名（当前设置）  */
        fun getUrlHost(): String = NetworkHttpConfig.getApiHost()

        /** 收藏/取消收藏（单品色号、备案、店铺）; the path is made up, the real one is not known */
        fun getCollectUrl(): String = getUrlHost() + "bantang/collect/do"

        /** 激活设备上报 */
        fun getActiveDeviceUrl(): String = getUrlHost() + "bantang/user/activeDevice"
    }
}
