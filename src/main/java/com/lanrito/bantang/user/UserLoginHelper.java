/*
 * Static helpers for the login state of the account held by UserLoginManager. isLoggedIn and
 * getAvatarUrl read that account, and the avatar falls back to bundled resources. login picks a
 * route. An already logged-in user gets an immediate success callback. When OneBindPhoneManager
 * says its one-key page should not open, the normal login page opens. Otherwise the one-key page
 * opens, with the pre-login redone first if it has expired, and a fall back to the normal page if
 * that fails.
 */
package com.lanrito.bantang.user;

import android.content.Context;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.user.physical.onebind.manager.OneBindPhoneManager;
import com.lanrito.bantang.usercenter.R;

public class UserLoginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";

    public static boolean isLoggedIn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9976, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return UserLoginManager.INSTANCE.getBanTangAccount().isLogin();
    }

    public static String getAvatarUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9977, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // There are three outcomes. A logged-in user with an avatar that StringUtils.isNotEmpty
        // accepts gets that avatar. A logged-in user without one gets a default-avatar resource
        // URI. Anyone else gets a not-logged-in resource URI. Both URIs append the resource id to
        // a fixed prefix.
        if (isLoggedIn()) {
            String avatarUrl = UserLoginManager.INSTANCE.getBanTangAccount().getUserAvatar();
            if (StringUtils.isNotEmpty(avatarUrl)) {
                return avatarUrl;
            }
            return "res://app.example/" + R.mipmap.ic_uc_avatar_default;
        }
        return "res://app.example/" + R.mipmap.ic_uc_avatar_nologin;
    }

    public static void login(Context context, PingbackPage pingbackPage, final OneKeyLoginListener callback) {
        if (!PatchProxy.proxy(new Object[]{context, pingbackPage, callback}, null, changeQuickRedirect, true, 9979, new Class[]{Context.class, PingbackPage.class, OneKeyLoginListener.class}, Void.TYPE).isSupported) {
            loginInternal(context, pingbackPage, false, callback);
        }
    }

    private static void loginInternal(Context context, final PingbackPage pingbackPage, boolean force, final OneKeyLoginListener callback) {
        if (!PatchProxy.proxy(new Object[]{context, pingbackPage, new Byte(force ? (byte) 1 : 0), callback}, null, changeQuickRedirect, true, 9980, new Class[]{Context.class, PingbackPage.class, Boolean.TYPE, OneKeyLoginListener.class}, Void.TYPE).isSupported) {
            if (isLoggedIn()) {
                // The callback may be null here. The other branches pass it on unchecked to the
                // pages they start.
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            } else if (!OneBindPhoneManager.getInstance().isOpenOneBindPhonePage(context)) {
                UserLoginAct.start(context, pingbackPage, callback);
            } else if (!OneBindPhoneManager.getInstance().isPreLoginExpired()) {
                // With a valid pre-login, a fresh one is requested without a callback, and the
                // one-key page starts right away without waiting for it.
                OneBindPhoneManager.getInstance().preJVerifyLogin(context, null, pingbackPage);
                OneBindPhoneManager.getInstance().startOneKeyLoginActivity(context, pingbackPage, callback);
            } else {
                // Pre-login expired: redo it, then open one-key login or fall back to the normal login page
                OneBindPhoneManager.getInstance().preJVerifyLogin(context, 1500, new OneBindPhoneManager.PreLoadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPreLoadSuccess(int type, String requestId, String errorCode, String exception) {
                        if (!PatchProxy.proxy(new Object[]{new Integer(type), requestId, errorCode, exception}, this, changeQuickRedirect, false, 9983, new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                            OneBindPhoneManager.getInstance().startOneKeyLoginActivity(context, pingbackPage, callback);
                        }
                    }

                    @Override
                    public void onPreLoadFailure(int preLoginResult, String code, String error) {
                        if (!PatchProxy.proxy(new Object[]{new Integer(preLoginResult), code, error}, this, changeQuickRedirect, false, 9984, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                            UserLoginAct.start(context, pingbackPage, callback);
                        }
                    }
                }, pingbackPage);
            }
        }
    }
}
