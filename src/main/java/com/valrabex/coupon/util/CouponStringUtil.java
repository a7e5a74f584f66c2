/*
 * Transforms a string with KeyedCodec, using the key returned by the native As.kbt, unless
 * PatchProxy supplies a result first.
 */
package com.valrabex.coupon.util;

import com.ex.sdk.java.utils.codec.KeyedCodec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CouponStringUtil {
    public static ChangeQuickRedirect changeQuickRedirect;


    //
    // 使用native key处理字符串
    //
    public static String process(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, 4935, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The key is fetched on every call, and the first access to As loads its native library
        // before kbt runs.
        return KeyedCodec.apply(s, As.kbt(), "");
    }
}
