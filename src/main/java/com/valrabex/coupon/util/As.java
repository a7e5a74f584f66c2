/*
 * Exposes a native method that returns a key string, and loads its native library when the class
 * is first initialized.
 */
package com.valrabex.coupon.util;

import com.meituan.robust.ChangeQuickRedirect;

public class As {
    public static ChangeQuickRedirect changeQuickRedirect;

    //
    // 静态代码块: 加载so库
    //
    static {

        System.loadLibrary("");

    }

    //
    // 获取native key
    //
    public static native String kbt();
}
