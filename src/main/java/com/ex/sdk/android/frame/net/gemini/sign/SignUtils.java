/*
 * Builds a request signature: sortedParamString joins the non-null entries of a sorted map as
 * key=value pairs separated by '&', and getSign appends the key straight after that text and
 * returns its MD5 digest.
 */
package com.ex.sdk.android.frame.net.gemini.sign;

import android.util.Log;

import com.ex.sdk.java.utils.crypto.Md5Utils;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * For {a=1, b=2} and key K the hashed text is a=1&b=2K; an empty map, or one whose values are
     * all null, hashes the key alone.
     */
    public static String getSign(SortedMap<String, ?> map, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map, key}, null, changeQuickRedirect, true, 1313, new Class[]{SortedMap.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sortedParamString = sortedParamString(map);
        sortedParamString.append(key);
        String sb = sortedParamString.toString();
        String md5Str = Md5Utils.md5(sb);
        if (Logger.isDebug()) {
            Log.d("SqkbSignUtils", "SqkbSignUtils getSign requestJsonStr：" + sb + " md5Str : " + md5Str);
        }
        return md5Str;
    }

    public static StringBuilder sortedParamString(SortedMap<String, ?> map) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 1315, new Class[]{SortedMap.class}, StringBuilder.class);
        if (proxy.isSupported) {
            return (StringBuilder) proxy.result;
        }
        // The copy keeps the input map's ordering, so pairs appear in the same key order the
        // caller's SortedMap uses.
        TreeMap treeMap = new TreeMap(map);
        if (treeMap.size() <= 0) {
            return new StringBuilder();
        }
        StringBuilder sb = new StringBuilder();
        for (Object next : treeMap.keySet()) {
            Object value = map.get(next);
            // Entries with a null value are skipped entirely, so {a=null, b=2} yields b=2 with no
            // empty a= pair.
            if (value != null) {
                sb.append(next);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }
        // drop the trailing '&', if any entry was appended
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb;
    }
}
