/*
 * Hosts the one-key phone login page as a single fragment. The static start method stores the
 * caller's listener in a static field, then launches this activity with subtitle and page extras.
 * On creation, initFragment builds the fragment from those extras and hands it the stored
 * listener. A main-thread subscription to account events closes the page once a login succeeds,
 * and onDestroy disposes it. Back presses are forwarded to the fragment so the listener learns the
 * login was cancelled.
 */
package com.lanrito.bantang.user.physical.onebind.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.android.accounts.event.AccountEvent;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity;
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil;
import com.lanrito.bantang.usercenter.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class OneBindPhoneActivity extends BaseBanTangActivity {
    private PingbackPage pingbackPage;
    private OneBindPhoneFragment fragment;
    private Disposable disposable;
    /**
     * Static so it outlives start and is read later in initFragment. Each call to start or
     * setAccount overwrites it for the next instance.
     */
    private static OneKeyLoginListener accountListener;

    @Override
    public void onCreateInitContent() {
        super.onCreateInitContent();
        initFragment();
        setupSlideBack();
    }

    private void initFragment() {
        // The same page object feeds the fragment and is returned by setupPingbackPage.
        pingbackPage = PingbackPageUtil.resetFromPage(getIntent().getParcelableExtra("page"), "login");
        // start never puts a "rebind" extra, so from that path this is false.
        fragment = OneBindPhoneFragment.newInstance(this, getIntent().getStringExtra("subtitle"), getIntent().getBooleanExtra("rebind", false), pingbackPage);
        if (fragment != null) {
            fragment.setAccount(accountListener);
        }
        addFragment(fragment);
    }

    // Closes this page when an account event reports a successful login.
    public void setupSlideBack() {
        // Observed on the main thread so finish runs on the UI thread. The handle is kept so
        // onDestroy can dispose it.
        disposable = RxBus.INSTANCE.toSubscriber(AccountEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AccountEvent>() {
            @Override
            public void accept(AccountEvent accountEvent) throws Exception {
                handleEvent((accountEvent));
            }

            public void handleEvent(AccountEvent event) {
                if (event.isLoggedIn()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling runs first, then the fragment reports the cancel to its
        // listener.
        super.onBackPressed();
        if (fragment != null) {
            fragment.handleBackPress();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter animation applied in start.
        overridePendingTransition(R.anim.push_exit_stop, R.anim.alpha_out);
    }

    public static void setAccount(OneKeyLoginListener listener) {
        accountListener = listener;
    }

    public static void start(final Context context, final String subtitle, PingbackPage page, OneKeyLoginListener listener) {
        // Must precede the launch, because initFragment reads the static listener when the
        // activity is created.
        setAccount(listener);
        final Intent intent = new Intent(context, com.lanrito.bantang.user.physical.onebind.ui.OneBindPhoneActivity.class);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("page", page);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and only an
        // Activity can override its transition.
        boolean isActivity = (context instanceof Activity);
        if (!isActivity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityLauncher.startActivity(context, intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.push_exit_stop);
        }
    }

    @Override
    public PingbackPage setupPingbackPage() {
        return pingbackPage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops later account events from calling finish on a destroyed page.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
