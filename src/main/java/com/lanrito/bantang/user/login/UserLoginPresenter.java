/*
 * Runs the phone login flow against the BanTang API: sendSmsCode requests a verification code,
 * login then posts the mobile and code, and loginByAccessCode posts an access code to the same
 * login endpoint. Each request's Disposable is kept in its own field so cancelRequests can stop
 * all three. Every response is observed on the Android main thread. SMS results go to the
 * RequestCallback2, while both login paths report to the LoginCallback through the shared
 * onLoginSuccess and onLoginFailed.
 */
package com.lanrito.bantang.user.login;

import com.ex.sdk.android.network.http.model.HttpMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.network.NetworkHttpConfig;
import com.lanrito.bantang.baselib.network.gemini.BanTangGeminiRequest;
import com.lanrito.bantang.user.bean.UserInfo;
import com.lanrito.bantang.user.bean.UserInfoLoginResult;
import com.lanrito.bantang.user.login.callback.LoginCallback;
import com.lanrito.bantang.user.login.callback.RequestCallback2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserLoginPresenter {
    /**
     * Every method here first calls PatchProxy.proxy; when a Robust patch registered on this field
     * supports the method, the patch's result is used and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each of these three fields holds the latest subscription of one request kind and stays null
     * until that request is first made.
     */
    private Disposable smsRequest;

    private Disposable loginRequest;

    private Disposable accessCodeRequest;

    /**
     * The listener and callback are read when a response arrives, not when the request starts, so
     * setting them in between still takes effect; if one is null, its result is dropped silently.
     */
    private LoginCallback listener;

    private RequestCallback2 callback;

    private final String loginType = "4";

    public UserLoginPresenter(){

    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    public void setCallback(RequestCallback2 callback) {
        this.callback = callback;
    }

    /**
     * 取消网络请求
     */
    public void cancelRequests(){
        // Disposing each pending subscription stops its result and error consumers from running,
        // so no listener or callback fires for a cancelled request; null or already-disposed
        // subscriptions are skipped.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if(smsRequest != null && !smsRequest.isDisposed()){
            smsRequest.dispose();
        }

        if(loginRequest != null && !loginRequest.isDisposed()){
            loginRequest.dispose();
        }

        if(accessCodeRequest != null && !accessCodeRequest.isDisposed()){
            accessCodeRequest.dispose();
        }
    }

    /**
     * 发送验证码
     */
    public void sendSmsCode(String mobile){
        if(PatchProxy.proxy(new Object[]{mobile}, this, changeQuickRedirect, false, 9996, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the login paths, a new SMS request is ignored rather than restarted while the
        // previous subscription is not disposed, so a call made in that window sends nothing.
        if(smsRequest != null && !smsRequest.isDisposed()){
            return;
        }

        // Only the path is set here, while both login requests also set the host from
        // NetworkHttpConfig. The GET sends only the mobile parameter, and the body is parsed as a
        // plain String that goes to callback.onRequestSuccess on the main thread.
        smsRequest = new BanTangGeminiRequest().setHttpMethod(HttpMethod.GET)
                .setUrlPath("bantang/user/smsSend")
                .addParams(LoginParams.buildMobileParams(mobile))
                .enqueue(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object data) throws Exception {
                        if(PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10002, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onSmsSent((String) data);
                    }
                    
                    public void onSmsSent(String data){
                        if(PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 10001, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if(callback != null){
                            callback.onRequestSuccess(data);
                        }
                    }
                }, new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object throwable) throws Exception {
                        if(PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10004, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onSmsFailed((Throwable) throwable);
                    }

                    public void onSmsFailed(Throwable e){
                        if(PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10003, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Any error emitted by the SMS request reaches the callback as the raw
                        // Throwable, with no status code attached.
                        if(callback != null){
                            callback.onRequestError(e);
                        }
                    }
                });
    }

    /**
     * 发起登录
     */
    public void login(String mobile, String sms){
        if(PatchProxy.proxy(new Object[]{mobile, sms}, this, changeQuickRedirect, false, 9997, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second login call disposes the pending one before starting, so only the latest
        // attempt's result is delivered.
        if(loginRequest != null && !loginRequest.isDisposed()){
            loginRequest.dispose();
        }

        // Sends a POST with a JSON body to the host from NetworkHttpConfig, carrying auth_type 1,
        // the mobile, the SMS code and an empty access_code. The response is parsed into
        // UserInfoLoginResult and observed on the main thread, so listener code may update views.
        loginRequest = new BanTangGeminiRequest().setHttpMethod(HttpMethod.POST)
                .setUrlHost(NetworkHttpConfig.INSTANCE.getApiHost())
                .setUrlPath("bantang/user/login")
                .addParams(LoginParams.buildLoginParams(1, mobile, sms, ""))
                .useJsonContentMode()
                .enqueue(UserInfoLoginResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object model) throws Exception {
                        if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 10006, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onLoginResult((UserInfoLoginResult) model);
                    }

                    public void onLoginResult(UserInfoLoginResult model){
                        if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 10005, new Class[]{UserInfoLoginResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A parsed response counts as failed when isSuccess is false; its
                        // status_code and message then go unchanged through onLoginFailed to
                        // listener.onLoginError.
                        if(model.isSuccess()){
                            onLoginSuccess(model.getUserInfo());
                        }else{
                            onLoginFailed(model.status_code, model.message);
                        }
                    }
                }, new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object throwable) throws Exception {
                        if(PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10008, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onLoginFailure((Throwable) throwable);
                    }

                    public void onLoginFailure(Throwable error){
                        if(PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 10007, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if(listener != null){
                            // Errors emitted by the request carry no server status, so the
                            // listener gets the fixed pair -1 and an empty message, and the
                            // Throwable itself is dropped.
                            listener.onLoginError(-1, "");
                        }
                    }
                });
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess(UserInfo info){
        if(PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9998, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both login paths call this from their success consumers on the main thread, passing the
        // UserInfo from model.getUserInfo() unchanged.
        if(listener != null){
            listener.onLoginSuccess(info);
        }
    }

    /**
     * 登录失败
     */
    public void onLoginFailed(int statusCode, String message){
        if(PatchProxy.proxy(new Object[]{new Integer(statusCode), message}, this, changeQuickRedirect, false, 9999, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(listener != null){
            listener.onLoginError(statusCode, message);
        }
    }

    /**
     * 使用accessCode登录
     */
    public UserLoginPresenter loginByAccessCode(String accessCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{accessCode}, this, changeQuickRedirect, false, 10000, new Class[]{String.class}, UserLoginPresenter.class);
        if(result.isSupported) {
            return (UserLoginPresenter) result.result;
        }
        // As in login, a new access-code attempt disposes the pending one; the two login kinds use
        // separate fields, so one does not cancel the other.
        if(accessCodeRequest != null && !accessCodeRequest.isDisposed()){
            accessCodeRequest.dispose();
        }

        // This uses the same endpoint, host and JSON mode as login, but its parameters come from
        // buildAccessCodeParams: auth_type 2, the access code, and an empty mobile and sms_code.
        accessCodeRequest = new BanTangGeminiRequest().setHttpMethod(HttpMethod.POST)
                .setUrlHost(NetworkHttpConfig.INSTANCE.getApiHost())
                .setUrlPath("bantang/user/login")
                .addParams(LoginParams.buildAccessCodeParams(accessCode))
                .useJsonContentMode()
                .enqueue(UserInfoLoginResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object model) throws Exception {
                        if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 10010, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onAccessCodeResult((UserInfoLoginResult) model);
                    }

                    public void onAccessCodeResult(UserInfoLoginResult model){
                        if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 10009, new Class[]{UserInfoLoginResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // This result is handled exactly like a phone login result, so the
                        // listener cannot tell which path produced it.
                        if(model.isSuccess()){
                            onLoginSuccess(model.getUserInfo());
                        }else{
                            onLoginFailed(model.status_code, model.message);
                        }
                    }
                }, new Consumer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Object throwable) throws Exception {
                        if(PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10012, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        onAccessCodeFailure((Throwable) throwable);
                    }

                    public void onAccessCodeFailure(Throwable e){
                        if(PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10011, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if(listener != null){
                            listener.onLoginError(-1, "");
                        }
                    }
                });
        // Returning the presenter allows chaining. The request is already running by then, so a
        // listener set afterwards still receives the result only if it is set before the response
        // arrives.
        return this;
    }

}
