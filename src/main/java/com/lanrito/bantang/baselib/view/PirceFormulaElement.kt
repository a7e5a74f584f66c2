/*
 * Holds one term of the price formula as plain strings, which PriceFormulaLayout renders; any
 * field may be null.
 */
package com.lanrito.bantang.baselib.view

import com.ex.sdk.android.utils.proguard.IKeepSource

/**
 * 价格公式的一项：运算符（首项为空）、金额与说明，如 “- 20 店铺券”
 */
class PirceFormulaElement : IKeepSource {
    var symbol: String? = null
    var price: String? = null
    var desc: String? = null
}
