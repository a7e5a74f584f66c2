/*
 * Null-tolerant string helpers for emptiness checks, trimming, defaulting, prefix and substring
 * tests, equality and splitting. Most methods first call PatchProxy.proxy with their arguments,
 * the shared changeQuickRedirect field and their parameter and return types. If the result reports
 * isSupported, its value is cast and returned in place of the body. The checks build on one
 * another: guards go through isEmpty, and both isEmpty overloads rest on length, so null and ""
 * are treated alike.
 */
package com.ex.sdk.text

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 字符串处理工具类，包含多种有用的字符串处理方法
 */
object TextUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 判断字符串去掉首尾空白后是否是空的或者是0
     *
     * @param str
     * 源字符串
     * @return True if the trimmed str is "" || "0".
     */
    fun isTrimEmptyOrZero(str: String): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(str), this, changeQuickRedirect, false, 4711, arrayOf(String::class.java), Boolean::class.javaPrimitiveType)
        // Only when the proxy result reports isSupported is its value used; otherwise the method's
        // own logic below runs.
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Trims before checking, so "  0 " becomes "0" and gives true, while " 00" becomes "00"
        // and gives false.
        return isEmptyOrZero(trim(str))
    }

    /**
     * 去掉首尾空白字符
     *
     * @param str
     * @return
     */
    fun trim(str: String): String {
        val patchResult = PatchProxy.proxy(arrayOf(str), this, changeQuickRedirect, false, 4713, arrayOf(String::class.java), String::class.java)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        // Kotlin's trim drops characters for which isWhitespace is true at both ends; inner
        // whitespace stays.
        return str.trim()
    }

    /**
     * 判断字符串是空或者数字0
     *
     * @param cs
     * 源字符串
     * @return True if cs is "" || "0".
     */
    fun isEmptyOrZero(cs: CharSequence): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(cs), this, changeQuickRedirect, false, 4714, arrayOf(CharSequence::class.java), Boolean::class.javaPrimitiveType)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Only a String equal to "0" counts, because equality goes through cs.equals; a
        // StringBuilder holding "0" does not match.
        return isEmpty(cs) || cs == "0"
    }

    /**
     * 过滤空串
     *
     * @param str
     * @param defaultStr
     * @return
     */
    fun filterEmpty(str: String, defaultStr: String): String {
        val patchResult = PatchProxy.proxy(arrayOf(str, defaultStr),
                this, changeQuickRedirect, false, 4718, arrayOf(String::class.java,
                String::class.java), String::class.java)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        // Only a zero-length str is replaced, so " " is returned unchanged rather than defaultStr.
        return if (isEmpty(str)) defaultStr else str
    }

    /**
     * 是否以prefix开头
     *
     * @param content
     * @param prefix
     * @return
     */
    fun startsWith(content: String, prefix: String): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(content, prefix),
                this, changeQuickRedirect, false, 4721, arrayOf(String::class.java,
                String::class.java), Boolean::class.javaPrimitiveType)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // An empty prefix gives false here, whereas String.startsWith would return true for "".
        return if (isEmpty(content) || isEmpty(prefix)) false else content.startsWith(prefix)
    }

    /**
     * 包含
     *
     * @param originStr
     * @param cs
     * @return
     */
    fun contains(originStr: String, cs: CharSequence): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(originStr, cs),
                this, changeQuickRedirect, false, 4722, arrayOf(String::class.java,
                CharSequence::class.java), Boolean::class.javaPrimitiveType)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // As in startsWith, an empty cs gives false instead of the true that contains("") would
        // give.
        return if (isEmpty(originStr) || isEmpty(cs)) false else originStr.contains(cs)

    }

    /**
     * 两个CharSequence是否相等，都为null时视为相等
     */
    fun equals(cs1: CharSequence?, cs2: CharSequence?): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(cs1, cs2), this,
                changeQuickRedirect, false, 4723, arrayOf(CharSequence::class.java,
                CharSequence::class.java), Boolean::class.javaPrimitiveType)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Exactly one null gives false. Otherwise equals decides, so a String and a StringBuilder
        // with the same text are not equal.
        return if (cs1 == null && cs2 == null) {
            true
        } else cs1 != null && cs2 != null && cs1 == cs2

    }

    /**
     * 按照分割字符<br></br>
     * 拆分text<br></br>
     * 数组
     *
     * @param text
     * @param splitStr
     * 分割字符，比如通-；-|
     * @return
     */
    fun splitToArray(text: String, splitStr: String): Array<String> {
        val patchResult = PatchProxy.proxy(arrayOf(text, splitStr),
                this, changeQuickRedirect, false, 4728, arrayOf(String::class.java,
                String::class.java), Array<String>::class.java)
        if (patchResult.isSupported) {
            // Unchecked cast; the patched result is assumed to be an Array<String>.
            return patchResult.result as Array<String>
        }
        val texts: Array<String>
        // Empty text yields an empty array, not the single "" element that split would produce.
        if (isEmpty(text)) {
            texts = arrayOf()
        } else {
            // The delimiter is matched literally, not as a regex, and empty pieces are kept:
            // "a||b|" split on "|" gives ["a", "", "b", ""].
            texts = text.split(filterNull(splitStr)).toTypedArray()
        }
        return texts
    }

    /**
     * CharSequence是否null或者长度为0
     *
     * @param cs
     * @return
     */
    fun isEmpty(cs: CharSequence?): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(cs), this, changeQuickRedirect,
                false, 4730, arrayOf(CharSequence::class.java), Boolean::class.javaPrimitiveType)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // Both isEmpty overloads delegate to length. Which overload runs is fixed at compile time
        // by the argument's declared type.
        return length(cs) == 0
    }

    /**
     * String是否null或者长度为0
     *
     * @param cs
     * @return
     */
    fun isEmpty(cs: String?): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(cs), this, changeQuickRedirect,
                false, 4731, arrayOf(String::class.java), Boolean::class.javaPrimitiveType)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        return length(cs) == 0
    }

    /**
     * 长度，null时为0
     */
    fun length(cs: CharSequence?): Int {
        val patchResult = PatchProxy.proxy(arrayOf(cs), this, changeQuickRedirect,
                false, 4732, arrayOf(CharSequence::class.java), Int::class.java)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // A null sequence has length 0, which is what lets the isEmpty overloads accept null.
        return cs?.length ?: 0
    }

    /**
     * null转为空串
     *
     * @param str
     * @return
     */
    fun filterNull(str: String?): String {
        // Not routed through the proxy, so this body always runs as written.
        return if (str == null) "" else str
    }

    /** The inverse of isEmpty. */
    @JvmStatic
    fun isNotEmpty(cs: CharSequence?): Boolean = !isEmpty(cs)

    /** Whether the whole of str matches the regular expression; null never matches. */
    @JvmStatic
    fun matches(str: String?, regex: String): Boolean = str != null && str.matches(Regex(regex))

    /** The parts' texts one after another; a null part adds nothing. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("") { it?.toString().orEmpty() }

}
