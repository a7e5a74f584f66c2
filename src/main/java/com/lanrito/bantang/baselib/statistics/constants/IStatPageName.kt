/*
 * Holds shared pageName values for statistics, namely the scheme page key and the name used for
 * pages opened from outside links.
 */
package com.lanrito.bantang.baselib.statistics.constants

/**
 * @desc 记录所有的pageName
 */
interface IStatPageName {

    companion object {
        /**
         * 获取页面的pageName
         */
        var PAGE_SCHEME: String = "scheme"

        /**
         * 站外（外部链接）打开的页面
         */
        var NAME_STID_OUTSIDE_PAGE: String = "outside"
    }

}
