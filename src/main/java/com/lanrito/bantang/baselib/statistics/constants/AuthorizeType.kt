/*
 * Returns the two authorize_type codes; JvmStatic lets Java call them as static methods.
 */
package com.lanrito.bantang.baselib.statistics.constants

/**
 * The authorize_type of a privacy_agree_click stat: which button of the privacy dialog was hit.
 */
object AuthorizeType {

    @JvmStatic
    fun agreeType(): Int = 1

    @JvmStatic
    fun disAgreeType(): Int = 2
}
