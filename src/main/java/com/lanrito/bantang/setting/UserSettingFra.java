/*
 * Shows the account line and the 更多 entry and keeps the line current. The PingbackPage travels in
 * the arguments from newInstance and is read back for stat binding, login and the deletion page.
 * The content step sets the layout and listeners and draws the account once. The subscribe step
 * redraws it on every AccountEvent until onReleaseResources disposes the subscription. Starting
 * deletion dismisses the sheet and opens the deletion page only from a login success callback.
 */
package com.lanrito.bantang.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.accounts.account.bantang.BantangAccount;
import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.android.accounts.event.AccountEvent;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.java.utils.text.StringUtils;
import com.lanrito.bantang.R;
import com.lanrito.bantang.baselib.app.main.IMainFragment;
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment;
import com.lanrito.bantang.page.setting.about.AboutMoreDialog;
import com.lanrito.bantang.page.setting.dieout.AccountDieOutActivity;
import com.lanrito.bantang.user.UserLoginHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The 我的 tab of the home page (also hosted by UserSettingAct): the account (the user, else an
 * entry to the login page) and 更多, whose sheet leads to the account deletion page.
 */
public class UserSettingFra extends BaseBanTangFragment implements IMainFragment, AboutMoreDialog.Listener {

    /**
     * Request code passed when opening the account deletion page.
     */
    private static final int REQUEST_ACCOUNT_DIEOUT = 1;

    private Disposable accountDisposable;

    public static Fragment newInstance(Context context, PingbackPage page) {
        Bundle args = new Bundle();
        // Stored under the key that getPage reads, so the two must stay the same.
        args.putParcelable("page", page);
        return Fragment.instantiate(context, UserSettingFra.class.getName(), args);
    }

    private PingbackPage getPage() {
        return (PingbackPage) getParcelableArg("page");
    }

    @Override
    public void onActivityCreatedInitData() {
        super.onActivityCreatedInitData();
        bindPingbackPage(getPage());
    }

    @Override
    public void onActivityCreatedInitContent() {
        super.onActivityCreatedInitContent();
        setTitleResource(R.layout.uc_page_setting);
        // A tap does something only when logged out; a logged-in user's tap is ignored.
        findView(R.id.tvAccount).setOnClickListener(v -> {
            if (!UserLoginHelper.isLoggedIn()) {
                UserLoginHelper.login(getActivity(), getPage(), null);
            }
        });
        findView(R.id.tvMore).setOnClickListener(v -> {
            AboutMoreDialog dialog = new AboutMoreDialog(getActivity());
            dialog.setListener(this);
            dialog.show();
        });
        // Draws the current state once, because the subscription reacts only to events, not to the
        // state already present.
        showAccount();
    }

    @Override
    public void onActivityCreatedInitSubscribe() {
        super.onActivityCreatedInitSubscribe();
        // Logins and logouts (the deletion page's among them) reach the account view.
        accountDisposable = RxBus.INSTANCE.toSubscriber(AccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> showAccount());
    }

    /**
     * The user's nickname, else their phone, when logged in; else the login entry.
     */
    private void showAccount() {
        TextView view = findView(R.id.tvAccount);
        if (UserLoginHelper.isLoggedIn()) {
            BantangAccount account = UserLoginManager.INSTANCE.getBanTangAccount();
            // An empty nickname, as StringUtils.isEmpty judges it, falls back to the phone number.
            view.setText(StringUtils.isEmpty(account.getUsreName()) ? account.getPhone() : account.getUsreName());
        } else {
            view.setText("登录");
        }
    }

    @Override
    public void onAboutMoreDialogAccountDieoutItemViewClick(@NonNull AboutMoreDialog dialog) {
        // Dismissed first so the sheet is not left open behind the login or deletion page.
        dialog.dismiss();
        // A logged-out user logs in first; a logged-in one goes on at once.
        UserLoginHelper.login(getActivity(), getPage(), new OneKeyLoginListener() {
            @Override
            public void onLoginSuccess() {
                AccountDieOutActivity.Companion.startActivity(getActivity(), getPage(), REQUEST_ACCOUNT_DIEOUT);
            }
        });
    }

    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        // Null when the subscribe step never ran, so the check avoids dereferencing it.
        if (accountDisposable != null) {
            accountDisposable.dispose();
        }
    }

    /**
     * Required by IMainFragment; this tab does nothing on a new intent or a repeated tap.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onMainTabSingleTap() {
    }
}
