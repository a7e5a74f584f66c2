/*
 * Maps an IMSI to a carrier display string by its first five digits. Three fixed prefix groups
 * each return their own name, and anything else returns the unknown label.
 */
package com.lanrito.bantang.user.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CarrierUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * imsi must be non-null, since startsWith is called on it directly; an IMSI shorter than five
     * characters matches no prefix and gives the unknown label.
     */
    public static String getCarrierName(String imsi) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{imsi}, null, changeQuickRedirect, true, 10193, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
            return "中国移动";
        } else {
            if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                return "中国联通";
            }
            if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                return "中国电信";
            }
            return "未知";
        }
    }
}
