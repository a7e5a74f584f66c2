/*
 * Splits clipboard text on '&' and decodes the second piece as Base64 UTF-8. The decoded text is
 * stored as the stat agent's utm, and the first and third pieces are joined back into new
 * clipboard text.
 */
package com.lanrito.bantang.clipboard.model

import android.content.Context
import android.util.Base64
import android.util.Log
import com.ex.android.statagent.StatEventBuilder as StatAgent
import com.ex.sdk.text.TextUtil
import com.ex.sdk.java.utils.log.Logger as LogUtil
import com.ex.sdk.text.TextUtil as StringUtil

class ClipBoardUtmModel {

    /**
     * 清除StatAgent的utm记录
     */
    @Suppress("DEPRECATION")
    fun clearStatAgentUtm() {
        // Writes the empty string directly, bypassing setStatUtm's empty check.
        StatAgent.setUtm("")
    }

    /**
     * 过滤UTM内容
     * @param clipText 剪切板内容
     * @return 处理后的文案
     */
    fun filterUtm(context: Context, clipText: String): String? {
        val utmPattern = "&"
        val byShare= "@"

        var filterUtmText = ""
        val containsUtm = StringUtil.contains(clipText, utmPattern)

        if (containsUtm) {
            // For "A&B&C" this gives [A, B, C]: B is decoded and stored, and the result is "A&&C".
            // For "A&&C" the empty middle piece skips decoding and the result is again "A&&C".
            val elements = clipText.split(utmPattern.toRegex()).toTypedArray()
            val elementUtm = elements[1]
            if (!TextUtil.isEmpty(elementUtm)) {
                try {
                    //转换剪切板携带的utm
                    val filterUtm = String(Base64.decode(elementUtm, Base64.DEFAULT), Charsets.UTF_8)
                    setStatUtm(filterUtm)
                } catch (e: Exception) {
                    //无法解码的utm不做处理
                }

            }
            if (byShare != elements[2]) {
                filterUtmText = elements[0] + "&&" + elements[2]
            }
        }

        // Returns an empty string when there is no '&' or the third piece is exactly "@".
        return filterUtmText
    }

    /**
     * 将utm存入StatAgent
     */
    @Suppress("DEPRECATION")
    fun setStatUtm(utm: String) {
        if (LogUtil.isDebugEnabled()) {
            Log.d("SqCodeReg", "CpClipBoardUtil setStatUtm utm : " + utm)
        }
        // An empty decoded value leaves the existing utm untouched.
        if (!TextUtil.isEmpty(utm)) {
            StatAgent.setUtm(utm)
        }
    }

}
