/*
 * Receives requests that WeChat sends back to the app, using the API object of the logged-in
 * WeChat account. Requests to show a message from WeChat go to the app's own intent handler; any
 * other request goes to the base activity.
 */
package com.lanrito.bantang.wxapi;

import android.os.Bundle;

import com.ex.android.accounts.UserLoginManager;
import com.ex.android.wxalipayclient.client.wx.callback.WXEntryBaseActivity;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.java.utils.log.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.lanrito.bantang.baselib.share.WxIntentHandler;

/**
 * 微信回调页面
 */
public class WXEntryActivity extends WXEntryBaseActivity {
    //页面统计
    private PingbackPage pingbackPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logging only happens in debug builds.
        if (Logger.isDebug()) Logger.d("SqkbSchema", "WXEntryBaseActivity onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public IWXAPI createApi() {
        // Reuses the API instance held by the login manager's WeChat account, so the callbacks
        // match the app registration that account uses.
        return UserLoginManager.INSTANCE.getWeiXinAccount().getWxApi();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (Logger.isDebug()) Logger.d("SqkbSchema", "WXEntryBaseActivity onReq");
        // Both the class and the command type must match before the cast; anything else falls
        // through to the base handling.
        if (baseReq instanceof ShowMessageFromWX.Req && baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            WxIntentHandler.handleWxIntent(this, (ShowMessageFromWX.Req) baseReq, pingbackPage);
        } else {
            super.onReq(baseReq);
        }
    }
}
