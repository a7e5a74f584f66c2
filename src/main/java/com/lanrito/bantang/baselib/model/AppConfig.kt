/*
 * Reads operating-slot settings from the online A/B config. Each banner key holds a JSON string
 * that is parsed into a BaseInitOper, and a blank value means the slot is not configured. The
 * search banners then return null, while the detail banner falls back to an empty BaseInitOper.
 */
package com.lanrito.bantang.baselib.model

import com.alibaba.fastjson.JSON
import com.ex.android.onlineconfig.OnlineConfigManager
import com.lanrito.bantang.baselib.bean.BaseInitOper
import com.lanrito.bantang.baselib.device.DeviceInfoManager

/**
 * 在线配置（bantang/init/config）中的运营位配置
 */
object AppConfig {

    /** 安装包的渠道 */
    fun getChannel(): String = DeviceInfoManager.getInstance().channelName

    /** 比价格tab搜索页顶部banner */
    fun priceSearchBannerOper(): BaseInitOper? = initOper("search_banner_oper_price")

    /** 其他搜索页顶部banner */
    fun defaultSearchBannerOper(): BaseInitOper? = initOper("search_banner_oper")

    /** 分享内容没有图片时用的默认图 */
    val defaultShareImage: String
        get() = OnlineConfigManager.instance.getABTestValue("app_share_pic")

    /** 详情页运营位，未配置时图片为空 */
    fun getInitOper(): BaseInitOper = initOper("detail_banner_oper") ?: BaseInitOper()

    /**
     * The JSON is fetched and parsed again on every call, so a changed online value shows on the
     * next read.
     */
    private fun initOper(key: String): BaseInitOper? {
        val json = OnlineConfigManager.instance.getABTestValue(key)
        // isBlank treats an empty value or one made only of whitespace as missing.
        return if (json.isBlank()) null else JSON.parseObject(json, BaseInitOper::class.java)
    }
}
