/*
 * Shows the one-key phone login page and runs its login flow. The masked phone number, operator
 * name and operator link come from the OneBindPhoneManager singleton. Tapping the button asks the
 * manager for an operator token, which UserLoginPresenter exchanges for an account. On success,
 * the account is saved, a static-params change is dispatched and an AccountEvent(true) is posted,
 * which the host activity's subscriber uses to finish. Close and back report onLoginFailed to the
 * optional listener. onLoadData reads the page and subtitle that onActivityCreatedInitSubscribe
 * takes from the arguments built by newInstance.
 */
package com.lanrito.bantang.user.physical.onebind.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.android.accounts.event.AccountEvent;
import com.ex.android.statagent.StatEventBuilder;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsManager;
import com.ex.sdk.android.frame.net.gemini.params.CommonParamsResult;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.android.utils.toast.ToastUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment;
import com.lanrito.bantang.baselib.pingback.StatUtil;
import com.lanrito.bantang.baselib.router.RouterManager;
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil;
import com.lanrito.bantang.statistics.login.LoginStatistics;
import com.lanrito.bantang.user.UserLoginAct;
import com.lanrito.bantang.user.bean.UserInfo;
import com.lanrito.bantang.user.login.UserLoginPresenter;
import com.lanrito.bantang.user.login.callback.LoginCallback;
import com.lanrito.bantang.user.physical.onebind.manager.OneBindPhoneManager;
import com.lanrito.bantang.user.view.JzydProgressView;
import com.lanrito.bantang.usercenter.R;

public class OneBindPhoneFragment extends BaseBanTangFragment implements View.OnClickListener {
    private TextView phoneText;
    private TextView titleText;
    private TextView privacyText;
    private TextView otherWayText;
    private ImageView closeButton;
    private JzydProgressView progressView;
    /**
     * Set by the host activity and may be null; every notification checks it first.
     */
    private OneKeyLoginListener accountSession;
    private PingbackPage page;
    private String subtitle;

    @Override
    public void onActivityCreatedInitSubscribe() {
        super.onActivityCreatedInitSubscribe();
        // The page is reset with "login" again here, then tagged with the "one_key_login" module
        // before binding.
        page = PingbackPageUtil.resetFromPage((PingbackPage) getParcelableArg("page"), "login");
        subtitle = getStringArg("subtitle", "");
        notifyStatusChanged(R.color.white, true);
        bindPingbackPage(page.setStatCurModule("one_key_login"));
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        setTitleResource(R.layout.page_user_login_by_automatic);
        titleText = (TextView) findView(R.id.tv_title_name);
        // The subtitle defaults to "", so the layout's own title text stays when none is given.
        if (!StringUtils.isEmpty(subtitle)) {
            titleText.setText(StringUtils.toSafeString(subtitle));
        }
        closeButton = (ImageView) findView(R.id.user_login_close);
        closeButton.setOnClickListener(this);
        phoneText = (TextView) findView(R.id.user_login_desensphone);
        phoneText.setText(OneBindPhoneManager.getInstance().getPrePhoneNumber());
        privacyText = (TextView) findView(R.id.user_login_privacy_text);
        privacyText.setOnClickListener(this);
        privacyText.setText(OneBindPhoneManager.getInstance().getOperatorName());
        otherWayText = (TextView) findView(R.id.user_login_other_way);
        otherWayText.setOnClickListener(this);
        progressView = (JzydProgressView) findView(R.id.user_login_ll);
        // The button shows its label until a login attempt switches it to progress; both failure
        // callbacks switch it back.
        progressView.showText();
        progressView.setText("快速登录");
        progressView.setOnClickListener(this);
        LoginStatistics.pageShow(page);
    }

    @Override
    public void setPageProvider(StatEventBuilder builder) {
        if (builder != null) {
            // Reads page.pos from the page field set in onActivityCreatedInitSubscribe; a null
            // builder is skipped.
            builder.setBaseInfo(StatUtil.getBaseInfoByPage(page, "one_key_login", page.pos));
        }
    }

    public void setAccount(OneKeyLoginListener accountSession) {
        this.accountSession = accountSession;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.user_login_ll) {
            loginByOneKey();
            reportClick(page);
        } else if (view.getId() == R.id.user_login_close) {// 关闭页面
            hideKeyboard();
            // Close and back both go through cancelLogin, which reports onLoginFailed to the
            // listener if one is set.
            cancelLogin();
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (view.getId() == R.id.user_login_privacy_text) {
            String url = OneBindPhoneManager.getInstance().getOperatorUrl();
            // Opens the operator's URL in a web page with an empty title.
            RouterManager.Companion.newInstance(getActivity()).startWebActivty(url, "");
        } else if (view.getId() == R.id.user_login_other_way) {
            // Passes the same listener on to the other login screen, while this page stays open.
            UserLoginAct.start(getActivity(), page, accountSession);
            reportExpose(page);
        }
    }

    private void loginByOneKey() {
        // No success path resets the button, since success ends with the host activity closing on
        // the posted AccountEvent.
        progressView.showProgress();
        OneBindPhoneManager.getInstance().onLoginAuth(getActivity(), page, new OneBindPhoneManager.LoginCallback() {
            @Override
            public void onLoginSuccess(int code, @NonNull String token, @NonNull String extra) {
                // The result is dropped if the page is already finishing, so no views or listeners
                // are touched after close.
                if (isPageFinishing()) return;
                new UserLoginPresenter().loginByAccessCode(token).setListener(new LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo info) {
                        // The account is saved before anything is announced, so receivers of the
                        // event and the listener see the stored account.
                        UserLoginManager.INSTANCE.getBanTangAccount().saveAccount(info.toAccount());
                        // Only the static-params flag is marked changed, for version 0.
                        CommonParamsManager.getInstance().dispatchParamsChange(CommonParamsResult.forVersion(0)
                                .setDynamicParamsChanged(false).setWifiParamsChanged(false).setStaticParamsChanged(true));
                        // The host activity's subscriber finishes the page when isLoggedIn is
                        // true.
                        RxBus.INSTANCE.postEvent(new AccountEvent(true));
                        notifyLoginSuccess(accountSession);
                        LoginStatistics.loginSuccess(page, 1);
                        hideKeyboard();
                    }

                    @Override
                    public void onLoginError(int errorCode, String errorMsg) {
                        // A token-exchange error restores the button and reports onLoginFailed to
                        // the listener.
                        if (isPageFinishing())
                            return;
                        progressView.showText();
                        OneBindPhoneFragment.notifyLoginFailed(accountSession);
                        LoginStatistics.loginFailed(page, 1);
                    }
                });
            }

            @Override
            public void onLoginFailure(int code, String msg, String info) {
                if (isPageFinishing())
                    return;
                // An operator-auth failure records statistics, shows a toast and restores the
                // button, but does not call the listener.
                LoginStatistics.loginFailed(page, 1);
                ToastUtils.show(getContext(), "系统繁忙");
                progressView.showText();
            }
        });
    }

    private void notifyLoginSuccess(OneKeyLoginListener accountSession) {
        if (accountSession != null) {
            accountSession.onLoginSuccess();
        }
    }

    private static void notifyLoginFailed(OneKeyLoginListener accountSession) {
        // A null listener means nobody is waiting, so nothing is reported.
        if (accountSession != null) {
            accountSession.onLoginFailed();
        }
    }

    /**
     * Called from the host activity's onBackPressed.
     */
    public void handleBackPress() {
        cancelLogin();
    }

    private void cancelLogin() {
        // Cancel is reported as onLoginFailed, the same callback used for a token-exchange error.
        notifyLoginFailed(accountSession);
    }

    private void reportClick(PingbackPage page) {
        LoginStatistics.oneKeyLoginClick(page);
    }

    private void reportExpose(PingbackPage page) {
        LoginStatistics.otherWayClick(page);
    }

    public static OneBindPhoneFragment newInstance(Context context, String subtitle, boolean rebind, PingbackPage page) {
        // The keys must match those read by getStringArg and getParcelableArg in
        // onActivityCreatedInitSubscribe.
        Bundle bundle = new Bundle();
        bundle.putString("subtitle", subtitle);
        bundle.putBoolean("rebind", rebind);
        bundle.putParcelable("page", page);
        // Fragment.instantiate attaches the bundle as the fragment's arguments, so the values are
        // restored with the fragment.
        return (OneBindPhoneFragment) Fragment.instantiate(context, OneBindPhoneFragment.class.getName(), bundle);
    }
}
