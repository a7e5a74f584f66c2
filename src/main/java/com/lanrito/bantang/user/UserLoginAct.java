/*
 * Login page, reached through the "/user/normal_login" route or through start(). On creation it
 * adds a login fragment built from the intent's "wxCode" extra and the current pingback page.
 * During subscription setup it reads the "page" extra and listens on the bus for account events; a
 * login is reported to the callback stored by start(), and then the page closes. Back presses go
 * to the fragment. On destroy the subscription is disposed, and the stored callback is told the
 * page closed and then cleared.
 */
package com.lanrito.bantang.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.android.accounts.event.AccountEvent;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity;
import com.lanrito.bantang.user.page.UserNewLoginFra;
import com.lanrito.bantang.usercenter.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 登陆Act
 */
@Route(path = "/user/normal_login")
public class UserLoginAct extends BaseBanTangActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it outlives any one page. The callback passed to the latest start() is the one
     * notified when an instance of this page is destroyed, and is then released.
     */
    private static OneKeyLoginListener loginCallback;
    private UserNewLoginFra loginFragment;
    private PingbackPage pingbackPage;
    private Disposable accountDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch replaces this method, super.onCreate is skipped too, and the login fragment
        // is never created.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9985, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setupSlideBack();
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9986, new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            if (accountDisposable != null) {
                accountDisposable.dispose();
            }
            // This is reached after a success too, because the success path does not clear the
            // callback, so a caller sees onLoginSuccess and then onLoginPageClosed. Nulling the
            // field stops a later onDestroy from notifying the same listener again.
            if (loginCallback != null) {
                loginCallback.onLoginPageClosed();
                loginCallback = null;
            }
        }
    }

    @Override
    public PingbackPage setupPingbackPage() {
        return this.pingbackPage;
    }

    @Override
    public void onCreateInitSubscribe() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9987, new Class[0], Void.TYPE).isSupported) {
            super.onCreateInitSubscribe();
            attachViewById(R.color.white, true);
            // Stays null if the starter put no "page" extra; setupPingbackPage() then returns
            // null.
            this.pingbackPage = (PingbackPage) getIntent().getParcelableExtra("page");
            setOnPauseBackRecorded(false);
            // A login made on this page (the SMS code page saves the account and posts the event)
            // reaches the starter's callback, then the page closes.
            accountDisposable = RxBus.INSTANCE.toSubscriber(AccountEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        // Events whose isLoggedIn is false are ignored, and the page stays open.
                        if (event.isLoggedIn()) {
                            if (loginCallback != null) {
                                loginCallback.onLoginSuccess();
                            }
                            finish();
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A patched result is unboxed and returned in place of the normal key handling.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 9988, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Back key is handled by the login fragment
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Relies on loginFragment having been set by setupSlideBack during onCreate.
            // super.onKeyDown is not called for the back key, so only the fragment's answer
            // counts.
            return this.loginFragment.onBackKeyDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupSlideBack() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9989, new Class[0], Void.TYPE).isSupported) {
            // Uses this.pingbackPage as it stands at this moment. The field is assigned in
            // onCreateInitSubscribe, so the fragment gets null unless that method already ran
            // inside super.onCreate.
            this.loginFragment = UserNewLoginFra.newInstance(this, getIntent().getStringExtra("wxCode"), this.pingbackPage);
            addFragment(this.loginFragment);
        }
    }

    private static void setLoginCallback(OneKeyLoginListener listener) {
        loginCallback = listener;
    }

    /**
     * Stores the callback before launching, replacing any earlier one, and passes the pingback
     * page as the "page" extra. A context that is not an Activity gets an extra flag on the intent
     * before startActivity.
     */
    public static void start(Context context, PingbackPage pingbackPage, OneKeyLoginListener callback) {
        if (!PatchProxy.proxy(new Object[]{context, pingbackPage, callback}, null, changeQuickRedirect, true, 9990, new Class[]{Context.class, PingbackPage.class, OneKeyLoginListener.class}, Void.TYPE).isSupported) {
            setLoginCallback(callback);
            Intent intent = new Intent(context, UserLoginAct.class);
            intent.putExtra("page", pingbackPage);
            if (!(context instanceof Activity)) {
                intent.setFlags(268435456);
            }
            context.startActivity(intent);
        }
    }
}
