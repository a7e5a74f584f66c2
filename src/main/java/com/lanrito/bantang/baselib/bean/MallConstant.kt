/*
 * Names the Int code of each mall platform as a val in the companion object.
 */
package com.lanrito.bantang.baselib.bean

/**
 * Platform codes are plain Ints numbered 1 to 9, so a new platform needs an unused number.
 */
class MallConstant {
    /**
     * These are plain vals, not const, so Java reads them through MallConstant.Companion getters.
     */
    companion object{

        /**
         * 1：京东联盟 2：京东国际 3：返利/京东快车 4：快链手机订单 5：快链网页订单
         *6：淘宝联盟7国际站8天猫联盟9天猫国际
         */
        val PLATFORM_JD=1
        val PLATFORM_JD_GLOBAL=2
        val PLATFORM_JD_OFFICIAL=3
        val PLATFORM_KL=4
        val PLATFORM_KL_OFFICIAL=5
        val PLATFORM_TAOBAO=6
        val PLATFORM_TB_GLOBAL=7
        val PLATFORM_TMALL=8
        val PLATFORM_TMALL_GLOBAL=9

    }
}
