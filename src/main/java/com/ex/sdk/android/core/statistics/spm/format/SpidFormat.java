/*
 * Converts between Spid objects and their "value.position" text form, and joins two SPM strings
 * with a "|". spidToString and stringToSpid are near inverses but are offset by one. Formatting
 * writes position + 1, while parsing stores the number as written, so a round trip raises the
 * position by one: value "a" at position 2 becomes "a.3", which parses back to position 3.
 */
package com.ex.sdk.android.core.statistics.spm.format;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ex.sdk.android.core.statistics.spm.api.Spid;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SpidFormat {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static String spidToString(@Nullable Spid spid) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{spid}, null, changeQuickRedirect, true, 1002, new Class[]{Spid.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        if (spid == null) {
            return blankSpmValue();
        }
        if (StringUtils.isNullOrEmpty(spid.getValue())) {
            return blankSpmValue();
        }
        int position = spid.getPosition();
        // Clamping to -1 makes every negative position print as 0: position -5 gives "value.0",
        // while position 4 gives "value.5".
        if (position < 0) {
            position = -1;
        }
        return new StringBuilder(spid.getValue()).append(".").append(position + 1).toString();
    }

    @NonNull
    public static Spid stringToSpid(@Nullable String spidString) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{spidString}, null, changeQuickRedirect, true, 1003, new Class[]{String.class}, Spid.class);
        if (dispatch.isSupported) {
            return (Spid) dispatch.result;
        }
        if (StringUtils.isNullOrEmpty(spidString)) {
            return Spid.newDefaultSpid();
        }
        // A string without a dot becomes a Spid with that whole string as its value and position
        // -1.
        if (!spidString.contains(".")) {
            return Spid.newSpid(spidString);
        }
        // split takes a regex, so the dot is escaped. Only exactly two parts are accepted: "a.b.c"
        // has three parts and "a." splits to one element because trailing empties are dropped, so
        // both fall through to the default Spid, while ".5" gives an empty value at position 5.
        String[] split = spidString.split("\\.");
        if (split != null && split.length == 2) {
            int position = -1;
            try {
                // A non-numeric suffix leaves position at its -1 default: "a.x"
                // gives value "a" at position -1.
                position = Integer.parseInt(split[1]);
            } catch (Exception unused) {
            }
            Spid newSpid = Spid.newSpid(split[0]);
            // A parsed -1 cannot be told apart from a failed parse, and in both cases the Spid
            // keeps its own -1.
            return position == -1 ? newSpid : newSpid.setPosition(position);
        }
        return Spid.newDefaultSpid();
    }

    @NonNull
    public static String mergeSpmValues(@Nullable String primary, @Nullable String secondary) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{primary, secondary}, null, changeQuickRedirect, true, 1005, new Class[]{String.class, String.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        if (StringUtils.isNullOrEmpty(primary) && StringUtils.isNullOrEmpty(secondary)) {
            return defaultSpmValue();
        }
        StringBuilder sb = new StringBuilder();
        // Example: ("a", null) gives "a|0.0", (null, "b") gives "b", and ("a", "b") gives "a|b".
        return StringUtils.isNullOrEmpty(primary) ? StringUtils.isNullOrEmpty(secondary) ? defaultSpmValue() : secondary : StringUtils.isNullOrEmpty(secondary) ? sb.append(primary).append("|").append(defaultSpmValue()).toString() : sb.append(primary).append("|").append(secondary).toString();
    }

    @NonNull
    public static String defaultSpmValue() {
        return "0.0";
    }

    @NonNull
    public static String blankSpmValue() {
        return " ";
    }
}
