/*
 * Second step of the phone login. It waits on the RxBus for a UserSession of type 10002, whose
 * token is the phone number the code was sent to, then shows that number and clears the code box.
 * The login button sends the stored number and the typed code to the presenter, and the resend
 * link asks the presenter for a new code to the same number. Presenter callbacks answer with
 * toasts, and a failed login turns the button back from progress to text. The bus subscription
 * starts when the activity is created and is disposed in onDestroy.
 */
package com.lanrito.bantang.user.page;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.android.frame.view.JzydEditText;
import com.ex.sdk.android.toast.ToastUtil;
import com.ex.sdk.java.utils.text.StringUtils;
import com.lanrito.bantang.user.page.base.UserLoginBaseFra;
import com.lanrito.bantang.user.session.UserSession;
import com.lanrito.bantang.user.view.JzydProgressView;
import com.lanrito.bantang.usercenter.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 验证码页：收到手机号页发出的 UserSession(10002, 手机号)，输入验证码后登录；可重新获取验证码
 */
public class UserLoginSmsVerifyFra extends UserLoginBaseFra {

    private TextView phoneView;
    private JzydEditText codeEdit;
    private JzydProgressView loginButton;
    /**
     * Phone number from the latest 10002 session; both login and resend send this value.
     */
    private String mobile;
    /**
     * Kept so that onDestroy can end the bus subscription; without that, the lambda would go on
     * reaching this fragment's views.
     */
    private Disposable sessionDisposable;

    @Override
    public void onActivityCreatedInitSubscribe() {
        super.onActivityCreatedInitSubscribe();
        setStarted(false);
        // Events are moved to the main thread because onCodeSent writes to views.
        sessionDisposable = RxBus.INSTANCE.toSubscriber(UserSession.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(session -> {
                    // Only type 10002 means a code was sent, and its token field carries the phone
                    // number rather than a token.
                    if (session.getUserType() == 10002) {
                        onCodeSent(session.getToken());
                    }
                });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        setTitleResource(R.layout.page_user_login_sms_verify_fra);
        phoneView = findView(R.id.tvPhone);
        codeEdit = findView(R.id.etCode);
        loginButton = findView(R.id.btnLogin);
        loginButton.showText();
        loginButton.setText("登录");
        loginButton.setOnClickListener(v -> login());
        findView(R.id.tvResend).setOnClickListener(v -> getPresenter().sendSmsCode(mobile));
    }

    private void onCodeSent(String phone) {
        mobile = phone;
        setCacheKey(phone);
        phoneView.setText("验证码已发送至 " + phone);
        // Clears any code typed for an earlier number, so each new send starts with an empty box.
        codeEdit.setText("");
    }

    private void login() {
        // Reads the code through UserLoginByPhoneFra's helper; an empty result stops here with a
        // toast, and no request is made.
        String code = UserLoginByPhoneFra.getTrimmedText(codeEdit);
        if (StringUtils.isEmpty(code)) {
            ToastUtil.show(getContext(), "请输入验证码");
            return;
        }
        // In this class, only onRequestFailed puts the button back from progress to text.
        loginButton.showProgress();
        getPresenter().login(mobile, code);
    }

    @Override
    public void onRequestCode(String token) {
        // No toast is shown for a page that is already finishing.
        if (!isPageFinishing()) {
            ToastUtil.show(getContext(), "验证码已发送");
        }
    }

    @Override
    public void onRequestException(Throwable throwable) {
        if (!isPageFinishing()) {
            ToastUtil.show(getContext(), "获取验证码失败");
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String message) {
        // The null check covers a failure that is reported before onLoadData has found the button.
        if (!isPageFinishing() && loginButton != null) {
            loginButton.showText();
            // A blank server message falls back to the default text, so null or "  " shows 登录失败.
            ToastUtil.show(getContext(), StringUtils.isBlank(message) ? "登录失败" : message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionDisposable != null && !sessionDisposable.isDisposed()) {
            sessionDisposable.dispose();
        }
    }

    public static UserLoginSmsVerifyFra newInstance(Context context, String source, PingbackPage page) {
        Bundle bundle = new Bundle();
        // The source is stored under the key "wxCode", the same key UserNewLoginFra uses for its
        // own argument.
        bundle.putString("wxCode", source);
        bundle.putParcelable("page", page);
        return (UserLoginSmsVerifyFra) Fragment.instantiate(context, UserLoginSmsVerifyFra.class.getName(), bundle);
    }
}
