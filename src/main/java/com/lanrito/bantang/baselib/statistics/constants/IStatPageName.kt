package com.lanrito.bantang.baselib.statistics.constants

/**
 * @desc 记录所有的pageName
 */
interface IStatPageName {

    /**
     * Mutable var, not const: every reader sees whatever value was last assigned.
     */
    companion object {
        /**
         * 获取页面的pageName
         */
        var PAGE_SCHEME: String = "scheme"
    }

}
