/*
 * Renders the map as one JSON object string with fastjson; @JvmStatic lets Java call
 * PingbackMapEncoder.Encoder.encode(map) directly.
 */
package com.ex.sdk.base.utils.codec

import com.alibaba.fastjson.JSON

/**
 * 把埋点页面信息（键值表）编码成一段文本，随跳转参数传给下一页
 */
class PingbackMapEncoder {
    object Encoder {
        @JvmStatic
        fun encode(map: Map<String, Any?>): String {
            return JSON.toJSONString(map)
        }
    }
}
