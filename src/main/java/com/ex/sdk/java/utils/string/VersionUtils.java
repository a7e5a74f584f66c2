/*
 * The private compare walks both part arrays to the longer length and stops at the first part that
 * differs; the public one maps that sign onto the operator.
 */
package com.ex.sdk.java.utils.string;

public class VersionUtils {

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"; a missing or non-number
     * part counts as 0) and answers version1 op version2 for op one of > >= < <= == !=.
     */
    public static boolean compare(String version1, String op, String version2) {
        int c = compare(version1, version2);
        switch (op) {
            case ">": return c > 0;
            case ">=": return c >= 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case "!=": return c != 0;
            // Any other op, a typo included, falls back to equality; a null op throws
            // NullPointerException from the switch.
            default: return c == 0;
        }
    }

    private static int compare(String version1, String version2) {
        // The whole string is trimmed, not each part: "" splits to one empty part that counts as
        // 0, so "" equals "0", and "1. 2" reads its second part as 0.
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Long.compare(part(a, i), part(b, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i]) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
