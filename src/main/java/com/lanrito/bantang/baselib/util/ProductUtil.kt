/*
 * Formats product details: a monthly sales label with a short "w" form for ten thousands, and a
 * shop platform icon chosen from the item's platform id. The object shares DecimalFormat instances
 * whose rounding is set to half-up in init, before any call formats.
 */
package com.lanrito.bantang.baselib.util

import com.lanrito.bantang.baselib.R
import com.lanrito.bantang.baselib.bean.BaseProductBean
import com.lanrito.bantang.baselib.bean.MallConstant
import java.math.RoundingMode
import java.text.DecimalFormat

object ProductUtil {

    private val oneDecimalFormat = DecimalFormat("#.#")
    private val wholeNumberFormat = DecimalFormat("#")

    init {
        oneDecimalFormat.roundingMode = RoundingMode.HALF_UP

        wholeNumberFormat.roundingMode = RoundingMode.HALF_UP
    }

    /**
     * Zero or negative sales give an empty string. 9999 gives "月销9999", 12345 becomes 1.2345 and
     * gives "月销1.2w", and 10000 gives "月销1w" because "#.#" drops a zero fraction.
     */
    fun formatSalesNumber(sales: Int): String {
        if (sales <= 0) {
            return ""
        }

        var indicator = "月销"

        if (sales >= 10000) {
            indicator += (oneDecimalFormat.format(sales / 10000.0) + "w")
        } else {
            indicator += sales.toString()
        }

        return indicator
    }

    /**
     * Compares the id with the MallConstant values in order and returns the first matching
     * drawable. A null item, shopInfo or id, or an unmatched id, gives 0.
     */
    fun getShopResId(item: BaseProductBean?): Int {
        val shopPlatformId = item?.shopInfo?.shopPlatformId

        if (shopPlatformId == MallConstant.PLATFORM_KL) {
            return R.drawable.baselib_shop_platform_jd_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_KL_OFFICIAL) {
            return R.drawable.baselib_shop_platform_jd_zy_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_TAOBAO) {
            return R.drawable.baselib_shop_platform_kl_ht_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_TB_GLOBAL) {
            return R.drawable.baselib_shop_platform_kl_zy_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_JD) {
            return R.drawable.baselib_shop_platform_tb_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_JD_GLOBAL) {
            return R.drawable.baselib_shop_platform_tm_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_JD_OFFICIAL) {
            return R.drawable.baselib_shop_platform_tm_gj_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_TMALL_GLOBAL) {
            return R.drawable.baselib_shop_platform_jd_gj_ic
        } else if (shopPlatformId == MallConstant.PLATFORM_TMALL) {
            return R.drawable.baselib_shop_platform_tb_qqg_ic
        }

        return 0


    }

}
