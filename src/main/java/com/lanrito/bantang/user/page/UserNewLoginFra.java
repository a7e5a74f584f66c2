/*
 * Hosts the two login pages in a pager where swiping is turned off. The adapter gets the wxCode
 * and page arguments this fragment was created with. A 10002 UserSession on the RxBus turns the
 * pager to the code page. The code page receives the same event and takes the phone number from
 * it. The back key walks back through the pages before it closes the activity, and onDestroy ends
 * the bus subscription.
 */
package com.lanrito.bantang.user.page;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.android.widget.view.pager.ExViewPager;
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment;
import com.lanrito.bantang.user.adapter.UserLoginPagerAdapter;
import com.lanrito.bantang.user.session.UserSession;
import com.lanrito.bantang.usercenter.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 手机号登录：第一页输入手机号，验证码发出（UserSession 10002）后翻到第二页输入验证码
 */
public class UserNewLoginFra extends BaseBanTangFragment {

    private ExViewPager viewPager;
    private Disposable sessionDisposable;

    @Override
    public void onLoadData() {
        super.onLoadData();
        setTitleResource(R.layout.page_user_new_login_fra);
        viewPager = findView(R.id.vpLogin);
        // Pages change only through the code request and the back key.
        viewPager.setHoriScrollDisable(true);
        // Child fragment manager, so the two pages are nested in this fragment rather than added
        // to the activity.
        viewPager.setAdapter(new UserLoginPagerAdapter(getActivity(), getChildFragmentManager(), getStringArg("wxCode"), (PingbackPage) getParcelableArg("page")));
        sessionDisposable = RxBus.INSTANCE.toSubscriber(UserSession.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(session -> {
                    if (session.getUserType() == 10002) {
                        // Every 10002 event selects page 1, including one that arrives while that
                        // page is already showing.
                        viewPager.setCurrentItem(1);
                    }
                });
    }

    /**
     * 返回键：验证码页回到手机号页，手机号页关闭登录
     */
    public boolean onBackKeyDown() {
        // Always returns true, whichever branch runs; with no pager and no activity, nothing
        // happens.
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sessionDisposable != null && !sessionDisposable.isDisposed()) {
            sessionDisposable.dispose();
        }
    }

    public static UserNewLoginFra newInstance(Context context, String wxCode, PingbackPage page) {
        Bundle bundle = new Bundle();
        bundle.putString("wxCode", wxCode);
        bundle.putParcelable("page", page);
        return (UserNewLoginFra) Fragment.instantiate(context, UserNewLoginFra.class.getName(), bundle);
    }
}
