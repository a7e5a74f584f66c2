/*
 * Wraps the JVerification SDK to drive one-tap phone binding: initialising the SDK always triggers
 * a pre-login, and each pre-login result stores the operator, the returned number and a timestamp
 * in this singleton. That cached state feeds isOpenOneBindPhonePage, isPreLoginExpired,
 * getOperatorUrl and getOperatorName. onLoginAuth asks the SDK for a token, and for a few failure
 * codes it runs one shorter pre-login and then calls itself again. Pre-login and login both check
 * isInitSuccess, so initJVerificationPhoneSDK must finish first or they stop early.
 */
package com.lanrito.bantang.user.physical.onebind.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.sdk.android.core.identity.deviceid.DeviceIdManager;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.android.utils.span.SpanUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.lanrito.bantang.user.util.CarrierUtils;
import com.lanrito.bantang.user.physical.onebind.dialog.OneBindPhoneDialog;
import com.lanrito.bantang.user.physical.onebind.ui.OneBindPhoneActivity;

/**
 * 一键绑定手机号管理（极光认证）
 */
public class OneBindPhoneManager implements IKeepSource {

    private static final String TAG = "OneBindPhoneManager";
    /**
     * 获取token成功状态码
     */
    public static final int VERIFICATION_LOGIN_AUTH_SUCCESS = 6000;
    /**
     * 获取号码并隐藏成功状态码
     */
    public static final int VERIFICATION_PRE_LOGIN_SUCCESS = 7000;

    /**
     * 联通
     */
    public static final String OPERATOR_CU = "CU";
    /**
     * 电信
     */
    public static final String OPERATOR_CT = "CT";

    /**
     * 移动
     */
    public static final String OPERATOR_CM = "CM";

    /**
     * 超时时间，单位毫秒
     */
    private static final int VERIFICATION_TIME_OUT = 5000;

    /**
     * 记录当前预初始化的运营商
     */
    private String curOperator;
    /**
     * 记录当前预初始化的手机号
     */
    private String prePhoneNumber;
    /**
     * 当前预初始化中的手机号时间点
     */
    private long perLoginPhoneTimeMill;
    /**
     * 记录当前登录中使用的loginToken
     */
    private String loginToken;

    /**
     * Set before the single retry inside onLoginAuth so that a second matching failure goes to the
     * give-up branch instead of looping; only that give-up branch clears it.
     */
    private boolean mRetryAutoLogin;

    /**
     * Private so the only instance is the one held by InstanceHolder.
     */
    private OneBindPhoneManager() {
    }

    public static OneBindPhoneManager getInstance() {
        // The holder's static field is built when InstanceHolder is first initialised, which the
        // JVM does once, so the first call creates the instance without explicit locking.
        return InstanceHolder.instance;
    }

    /**
     * 弹出绑定手机号弹框
     *
     * @param pingbackPage 来源
     */
    public void showBindPhoneDialog(final Activity activity, final UserLoginManager.BindListener callback, final PingbackPage pingbackPage) {
        // A new dialog is created for every call; the caller's listener is handed to the dialog,
        // not kept here.
        OneBindPhoneDialog bindPhoneDialog = new OneBindPhoneDialog(activity, pingbackPage);
        bindPhoneDialog.setCallback(callback);
        bindPhoneDialog.show();
    }

    /**
     * 显示绑定手机号的页面
     */
    public void startOneKeyLoginActivity(Context context, PingbackPage page, final OneKeyLoginListener listener) {
        // Delegates straight to the activity; this manager keeps no reference to the listener.
        OneBindPhoneActivity.start(context, "", page, listener);
    }

    /**
     * 初始化极光认证，完成后进行预登录
     *
     * @param page        来源
     */
    public void initJVerificationPhoneSDK(final Application application, final PingbackPage page) {
        try {
            JVerificationInterface.setDebugMode(false);
            // The callback runs when the SDK reports an init result, and the pre-login starts only
            // then, because pre-login returns early while isInitSuccess is false.
            JVerificationInterface.init(application, VERIFICATION_TIME_OUT, new RequestCallback<String>() {
                @Override
                public void onResult(final int code, final String content) {
                    handleResult(code, content);
                }

                void handleResult(final int status, final String content) {
                    // The status is ignored: a pre-login is tried even after a failed init, and
                    // that call then reports failure to its own guard.
                    preJVerifyLogin(application, null, page);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * @return 当前认证SDK初始化情况, 成功或失败
     */
    public boolean isInitJverificationSdkSuccess() {
        return JVerificationInterface.isInitSuccess();

    }

    /**
     * 获取当前环境的网络支持情况，判断(wifi/流量)是否可以进行认证
     *
     * @return true: 可以执行认证   false:请开启的相应的网络类型再进行认证
     */
    private boolean isVerifyEnable(@NonNull Context context) {
        if (context == null) {
            return false;
        }
        return JVerificationInterface.checkVerifyEnable(context);
    }

    /**
     * 预登录，以提高后续取号速度，使用默认超时时间
     */
    public void preJVerifyLogin(@NonNull final Context context,
                                @Nullable final PreLoadCallback callback,
                                final PingbackPage page) {
        // Passing 0 as the timeout selects the 10000 ms default in the overload below.
        preJVerifyLogin(context, 0, callback, page);
    }

    /**
     * 判断是否显示一键登录或者绑定手机的页面
     * SDK初始化成功、当前网络可认证且已取到预登录手机号时返回true
     */
    public boolean isOpenOneBindPhonePage(@NonNull Context context) {
        // The number check uses the last successful pre-login, which a later failure does not
        // clear, so a stale number can still make this true.
        return isInitJverificationSdkSuccess() && isVerifyEnable(context) && !StringUtils.isEmpty(prePhoneNumber);
    }

    /**
     * 预登录，以提高后续取号速度
     *
     * @param timeOut  预登录超时时间，单位毫秒，小于等于0时使用10000
     */
    public void preJVerifyLogin(@NonNull final Context context, final int timeOut,
                                @Nullable final PreLoadCallback callback,
                                final PingbackPage page) {
        // These guards report failure with status -1 and empty content and operator, so callers
        // see a failure rather than no answer.
        if (context == null || !isVerifyEnable(context) || !isInitJverificationSdkSuccess()) {
            callbackPreLoaddPhoneFailure(-1, "", "", callback);
            return;
        }
        // For example, timeOut 0 or -5 gives 10000 ms, while the retry's 3000 is kept as is.
        int realTimeOut = timeOut <= 0 ? 10000 : timeOut;
        JVerificationInterface.preLogin(context, realTimeOut, new PreLoginListener() {
            @Override
            public void onResult(final int status, final String content,
                                 final String operator, final String phone) {
                if (status == VERIFICATION_PRE_LOGIN_SUCCESS) {
                    // Empty values never overwrite earlier cached ones, so operator and number
                    // keep the last non-empty result.
                    if (!StringUtils.isEmpty(operator)) {
                        curOperator = operator;
                    }
                    if (!StringUtils.isEmpty(phone)) {
                        prePhoneNumber = phone;
                    }
                    // 成功的
                    callbackPreLoadPhoneSuccess(status, content, operator, phone, callback);
                    // The carrier name is worked out from the device IMSI, apart from the operator
                    // the SDK returned.
                    statRequestPreSuccess(status, content, operator, CarrierUtils.getCarrierName(DeviceIdManager.getInstance().getImsi()), phone, page);
                } else {
                    // 失败的
                    callbackPreLoaddPhoneFailure(status, content, operator, callback);
                    statRequestPreFailure(status, operator, CarrierUtils.getCarrierName(DeviceIdManager.getInstance().getImsi()), page);
                }
                // Stamped after success and failure alike, so isPreLoginExpired counts from the
                // latest attempt of either kind.
                perLoginPhoneTimeMill = System.currentTimeMillis();
            }
        });
    }

    private void callbackPreLoaddPhoneFailure(int status, String content, String operator,
                                              @Nullable PreLoadCallback callback) {
        // A null callback is allowed; the cached fields are still updated before this runs.
        if (callback != null) {
            callback.onPreLoadFailure(status, content, operator);
        }
    }

    private void callbackPreLoadPhoneSuccess(final int status, final String content,
                                             final String operator, final String phone,
                                             @Nullable PreLoadCallback callback) {
        if (callback != null) {
            callback.onPreLoadSuccess(status, content, operator, phone);
        }
    }

    /**
     * 一键登录取token；部分失败码会重新预登录后重试一次
     */
    public void onLoginAuth(@NonNull final Context context,
                                  final PingbackPage page,
                                  @NonNull final LoginCallback loginCallback) {
        // Unlike pre-login, failing these guards returns without calling loginCallback, so the
        // caller gets no result.
        if (context == null || !isVerifyEnable(context) || !isInitJverificationSdkSuccess()) {
            return;
        }
        JVerificationInterface.loginAuth(context, VERIFICATION_TIME_OUT, new VerifyListener() {
            @Override
            public void onResult(int status, final String token, String operator) {
                if (status == VERIFICATION_LOGIN_AUTH_SUCCESS) {
                    if (!StringUtils.isEmpty(token)) {
                        // An empty token is not cached, but it is still passed to the success
                        // callback below.
                        loginToken = token;
                    }
                    // success
                    statTokenSuccess(status, operator, page);
                    callbackloginSuccess(status, token, operator, loginCallback);
                } else {
                    // failure
                    statTokenFailure(status, token, operator, page);
                    // Only these four status codes get the retry, and only while no retry is in
                    // progress.
                    if ((status == 2005 || status == 6006 || status == 6001 || status == 6005) && !mRetryAutoLogin) {
                        mRetryAutoLogin = true;
                        // The retry uses a 3000 ms pre-login timeout; its success then calls
                        // onLoginAuth again with the same context, page and callback.
                        preJVerifyLogin(context, 3000, new PreLoadCallback() {
                            @Override
                            public void onPreLoadSuccess(final int status, final String content, final String operator, final String phone) {
                                // This second loginAuth sees mRetryAutoLogin as true, so if it
                                // fails again it goes to the else branch and reports failure
                                // instead of retrying.
                                onLoginAuth(context, page, loginCallback);
                            }

                            @Override
                            public void onPreLoadFailure(int status, String content, String operator) {
                                // Here the failure reported to the login caller carries the
                                // pre-login status and content, not the original loginAuth values.
                                callbackLoginFailure(status, content, operator, loginCallback);
                            }
                        }, page);
                    } else {
                        mRetryAutoLogin = false;
                        // Starts a fresh pre-login with the default timeout and no callback, so
                        // the cached number and timestamp are refreshed while the failure is
                        // returned at once.
                        preJVerifyLogin(context, null, page);// 放到这通知预登录状态
                        callbackLoginFailure(status, token, operator, loginCallback);
                    }
                }
            }
        });
    }

    private void callbackloginSuccess(int status, String token, String operator,
                                      @Nullable LoginCallback loginCallback) {
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(status, token, operator);
        }
    }

    private void callbackLoginFailure(int status, String token, String operator,
                                      @Nullable LoginCallback loginCallback) {
        if (loginCallback != null) {
            loginCallback.onLoginFailure(status, token, operator);
        }
    }

    private void statRequestPreSuccess(int code, String content,
                                       String operator, String carrierName, String phone,
                                       PingbackPage page) {
    }

    private void statRequestPreFailure(int code, String operator,
                                       String carrierName, PingbackPage page) {
    }

    private void statTokenSuccess(int status, String operator, PingbackPage page) {
    }

    private void statTokenFailure(int status, String token, String operator, PingbackPage page) {

    }

    public static class InstanceHolder {
        /**
         * Public, so callers can reach the instance through this field as well as through
         * getInstance.
         */
        public static final OneBindPhoneManager instance = new OneBindPhoneManager();
    }

    /**
     * 是否超时
     */
    public boolean isPreLoginExpired() {
        // 600000 ms is ten minutes; perLoginPhoneTimeMill starts at 0, so this is true until the
        // first pre-login result arrives.
        return System.currentTimeMillis() - perLoginPhoneTimeMill >= 600000;// 过期时间，10分钟
    }

    /**
     * 重置预登陆状态
     */
    public void clearPreLoginCache(Context context) {
        if (context == null) {
            return;
        }
        // Only the SDK cache is cleared; curOperator, prePhoneNumber and the timestamp here keep
        // their values.
        JVerificationInterface.clearPreLoginCache(context);
    }

    /**
     * 获取取号成功的手机号
     */
    public String getPrePhoneNumber() {
        return prePhoneNumber;
    }

    /**
     * 获取当前运营商
     */
    private String getOperator() {
        return curOperator;
    }

    /**
     * 获取当前登录使用的token
     */
    private String getLoginToken() {
        return loginToken;
    }

    /**
     * 获取当前预登陆运营商的协议url
     *
     * @return 对应的协议URL
     */
    public String getOperatorUrl() {
        if (StringUtils.isEmpty(curOperator)) {
            return "";
        }
        // The match ignores case, so "cm" and "CM" both pick the first URL; an operator outside
        // the three constants gives an empty string.
        if (curOperator.equalsIgnoreCase(OPERATOR_CM)) {
            return "https://wap.cmpassport.com/resources/html/contract.html";
        } else if (curOperator.equalsIgnoreCase(OPERATOR_CU)) {
            return "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
        } else if (curOperator.equalsIgnoreCase(OPERATOR_CT)) {
            return "https://ctaccount.21cn.com/agreementList.html?hidetop=true&appKey=";
        }
        return "";
    }

    /**
     * 获取当前运营商的认证服务说明及协议名称
     */
    public SpannableStringBuilder getOperatorName() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // With no operator an empty builder is returned and nothing is drawn.
        if (StringUtils.isEmpty(curOperator)) {
            return spannableStringBuilder;
        }
        String desc = "";
        String urlName = "";
        // An operator outside the three constants leaves desc and urlName empty, but the agreement
        // prefix below is still appended.
        if (curOperator.equalsIgnoreCase(OPERATOR_CM)) {
            desc = "中国移动提供认证服务\n";
            urlName = "中国移动认证服务条款";
        } else if (curOperator.equalsIgnoreCase(OPERATOR_CU)) {
            desc = "中国联通提供认证服务\n";
            urlName = "联通统\u2f00认证服务条款";
        } else if (curOperator.equalsIgnoreCase(OPERATOR_CT)) {
            desc = "天翼账号提供认证服务\n";
            urlName = "天翼账号服务与隐私协议";
        }
        // Every part uses size 10; the description and prefix share the grey colour, and only the
        // agreement name gets the blue one.
        spannableStringBuilder.append(SpanUtils.getSizeColorSpan(desc, 10, 0xffbfbfc0));
        spannableStringBuilder.append(SpanUtils.getSizeColorSpan("登录即代表你同意 ", 10, 0xffbfbfc0));
        spannableStringBuilder.append(SpanUtils.getSizeColorSpan(urlName, 10, 0xff458dc7));
        return spannableStringBuilder;
    }

    /**
     * 预登录回调
     */
    public interface PreLoadCallback {
        /**
         * Called only for status 7000, after operator and number have been cached.
         */
        void onPreLoadSuccess(final int status, final String content, final String operator, final String phone);

        void onPreLoadFailure(int status, String content, String operator);

    }

    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * Also called with an empty token when loginAuth returns 6000 without one, since only the
         * caching step checks it.
         */
        void onLoginSuccess(final int status, @NonNull final String token, @NonNull final String operator);

        void onLoginFailure(int status, String token, String operator);
    }
}
