/*
 * Receives each WeChat SDK request and response that WXCallbackDispatcher fans out to registered
 * listeners.
 */
package com.ex.android.wxalipayclient.client.wx.callback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信事件监听
 */
public interface WXCallbackListener {
    void onReq(BaseReq resp);

    void onResp(BaseResp resp);
}
