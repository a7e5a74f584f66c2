package com.lanrito.bantang.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.lanrito.bantang.R;
import com.lanrito.bantang.baselib.app.main.IMainFragment;
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment;

/**
 * The 我的 tab of the home page (also hosted by UserSettingAct).
 */
public class UserSettingFra extends BaseBanTangFragment implements IMainFragment {

    public static Fragment newInstance(Context context, PingbackPage page) {
        Bundle args = new Bundle();
        args.putParcelable("page", page);
        return Fragment.instantiate(context, UserSettingFra.class.getName(), args);
    }

    @Override
    public void onActivityCreatedInitData() {
        super.onActivityCreatedInitData();
        setPingbackPage2((PingbackPage) getParcelableArg("page"));
    }

    @Override
    public void onActivityCreatedInitContent() {
        super.onActivityCreatedInitContent();
        setTitleResource(R.layout.uc_page_setting);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onMainTabSingleTap() {
    }
}
