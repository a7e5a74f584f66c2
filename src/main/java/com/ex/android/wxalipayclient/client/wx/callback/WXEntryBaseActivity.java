/*
 * Base activity that receives WeChat SDK intents, lets the subclass-provided IWXAPI parse them,
 * and turns each one into an onReq or onResp call. Both callbacks log when LogSettings allows,
 * forward the event to all listeners through WXCallbackDispatcher, and then finish the activity,
 * so it only passes events through. The same path runs for the launch intent in onCreate and for
 * later intents in onNewIntent.
 */
package com.ex.android.wxalipayclient.client.wx.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ex.android.wxalipayclient.config.LogSettings;
import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by handleIntent and reused for later intents on the same activity instance.
     */
    protected IWXAPI api;

    /**
     * Subclasses supply the configured API. It is called on the first intent and again only while
     * api is still null.
     */
    public abstract IWXAPI createApi();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 544, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 545, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any exception from createApi or api.handleIntent is swallowed, and its stack trace is
        // printed only when Logger.isDebug() is true. In that case neither onReq nor onResp runs,
        // so finish is not reached on this path.
        try {
            if (api == null) {
                api = createApi();
            }

            // 交由微信SDK解析Intent并回调onReq/onResp
            api.handleIntent(context, this);
        } catch (Exception e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 546, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        if (PatchProxy.proxy(new Object[]{req}, this, changeQuickRedirect, false, 547, new Class[]{BaseReq.class}, Void.TYPE).isSupported) {
            return;
        }
        if (LogSettings.config.isEnabled()) {
            Log.d(LogSettings.config.getTag(), "WXEntryBaseActivity onReq : " + req + ", openId = " + req.openId + ", type = " + req.getType() + ", transaction = " + req.transaction);
        }
        // Type-specific hooks run before dispatch. Type 4 is the one case cast to
        // ShowMessageFromWX.Req, and types other than 3 and 4 go straight to dispatch.
        switch (req.getType()) {
            case 3:
                handleLaunch();
                break;
            case 4:
                onShowMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }

        // Listeners are called synchronously before finish, so they run while this activity is
        // still alive; after every request the activity then closes.
        WXCallbackDispatcher.getInstance().dispatchReq(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 548, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        if (LogSettings.config.isEnabled()) {
            Log.d(LogSettings.config.getTag(), "WXEntryBaseActivity onResp : " + resp + ", openId = " + resp.openId + ", errCode = " + resp.errCode + ", errorStr = " + resp.errStr + ", transaction = " + resp.transaction);
        }
        // 1: SendAuth 登录授权的响应
        if (resp.getType() == 1) {
            Log.d(LogSettings.config.getTag(), "WXEntryBaseActivity onResp auth code received");
        }
        // Every response type, auth included, reaches the listeners; this class does not filter on
        // errCode.
        WXCallbackDispatcher.getInstance().dispatchResp(resp);
        finish();
    }

    private void handleLaunch() {
    }

    private void onShowMessage(ShowMessageFromWX.Req req) {
    }
}
