/*
 * Builds the request parameter maps for the login endpoints: one holds only the mobile number, and
 * one holds mobile, auth type, SMS code and access code. The access-code variant fills that second
 * map with auth type 2 and an empty mobile and SMS code. Each call returns a new mutable HashMap.
 */
package com.lanrito.bantang.user.login;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class LoginParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取手机号参数
     */
    public static Map<String, Object> buildMobileParams(String mobile){
        // If a Robust patch supports this method, the proxy's result replaces the map this body
        // would build.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mobile}, null, changeQuickRedirect, true, 10014, new Class[]{String.class}, Map.class);
        if(result.isSupported) {
            return (Map) result.result;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        return params;
    }

    /**
     * accessCode登录/验证码登录参数
     * @param authType mobile：1 accessCode：2
     */
    public static Map<String, Object> buildLoginParams(final int authType, final String mobile,
                                                       final String sms_code, final String accessCode){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(authType), mobile, sms_code, accessCode}, null, changeQuickRedirect, true, 10015, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Map.class);
        if(result.isSupported) {
            return (Map) result.result;
        }
        final Map<String, Object> params = new HashMap<>();
        // All four keys are always put, even when a value is empty or null, because HashMap
        // accepts null values.
        params.put("mobile", mobile);
        params.put("auth_type", authType);
        params.put("sms_code", sms_code);
        params.put("access_code", accessCode);
        return params;
    }

    /**
     * 获取登录参数
     */
    public static Map<String, Object> buildAccessCodeParams(final String accessCode){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{accessCode}, null, changeQuickRedirect, true, 10016, new Class[]{String.class}, Map.class);
        if(result.isSupported) {
            return (Map) result.result;
        }
        // Example: buildAccessCodeParams("abc") yields mobile "", auth_type 2, sms_code "",
        // access_code "abc".
        return buildLoginParams(2, "", "", accessCode);
    }
}
