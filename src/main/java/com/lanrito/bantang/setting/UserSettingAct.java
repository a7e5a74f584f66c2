/*
 * Hosts the settings screen. After the base activity is created, it adds a settings fragment built
 * from the "page" extra of the starting intent. During content setup it adds a close-style title
 * reading 设置, and a long press on that title is consumed with no further effect. The class is
 * marked deprecated.
 */
package com.lanrito.bantang.setting;

import android.os.Bundle;
import android.view.View;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity;

/**
 * 设置 Act
 */

@Deprecated
public class UserSettingAct extends BaseBanTangActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch proxy reports a replacement for this method, the whole body is skipped,
        // super.onCreate included, so no fragment is added.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9907, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        addFragment(UserSettingFra.newInstance(this, (PingbackPage) getIntent().getParcelableExtra("page")));
    }

    @Override
    public PingbackPage setupPingbackPage() {
        return null;
    }

    @Override
    public void onCreateInitContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreateInitContent();
        addCloseText("设置").setOnLongClickListener(view -> onTitleLongClick(view));
    }

    private static boolean onTitleLongClick(View v) {
        return true;
    }
}
