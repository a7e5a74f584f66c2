/*
 * Most checks forward to TextUtil.INSTANCE, and several names are plain aliases: isNullOrEmpty and
 * isEmptyString call isEmpty, nullToEmpty calls filterNull, and isEqual calls equals.
 */
package com.ex.sdk.java.utils.text;

import com.ex.sdk.text.TextUtil;
/**
 * Null-safe string checks for Java callers; where TextUtil already holds the rule it answers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return TextUtil.INSTANCE.isEmpty(cs);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    public static boolean isEmptyString(String str) {
        return isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /** Null, "" and text of only whitespace are blank. */
    public static boolean isBlank(CharSequence cs) {
        // trim strips only characters up to U+0020, so "\t\n" is blank but a full-width space
        // U+3000 is not.
        return cs == null || cs.toString().trim().isEmpty();
    }

    public static String filterNull(String str) {
        return TextUtil.INSTANCE.filterNull(str);
    }

    public static String nullToEmpty(String str) {
        return filterNull(str);
    }

    public static String toSafeString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /** Two nulls are equal. */
    public static boolean equals(String str1, String str2) {
        return TextUtil.INSTANCE.equals(str1, str2);
    }

    public static boolean isEqual(String str1, String str2) {
        return equals(str1, str2);
    }

    public static boolean startsWith(String str, String prefix) {
        // A null text or prefix gives false rather than throwing.
        return str != null && prefix != null && str.startsWith(prefix);
    }

    public static String trim(String str) {
        // Unlike String.trim, null gives "" instead of null.
        return str == null ? "" : str.trim();
    }
}
