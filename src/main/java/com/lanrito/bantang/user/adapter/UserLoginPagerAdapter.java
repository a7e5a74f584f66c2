/*
 * Supplies the two pages of a login pager: position 0 builds a phone-login fragment, and every
 * other position builds an SMS-verify fragment. Each page gets the same context, source and
 * pingback page that the adapter holds.
 */
package com.lanrito.bantang.user.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.user.page.UserLoginByPhoneFra;
import com.lanrito.bantang.user.page.UserLoginSmsVerifyFra;

public class UserLoginPagerAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    private String source;

    private PingbackPage pingbackPage;

    public UserLoginPagerAdapter(Context context, FragmentManager fragmentManager, String source, PingbackPage pingbackPage) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, the off-screen page is held at STARTED, so
        // only the fragment on screen receives onResume.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.source = source;
        this.pingbackPage = pingbackPage;
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9991, new Class[]{Integer.TYPE}, Fragment.class);
        if(result.isSupported) {
            return (Fragment) result.result;
        }
        // getCount limits positions to 0 and 1, so the else branch serves position 1 only.
        if(position == 0){
            return UserLoginByPhoneFra.newInstance(context, source, pingbackPage);
        }else{
            return UserLoginSmsVerifyFra.newInstance(context, source, pingbackPage);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
