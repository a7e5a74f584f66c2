/*
 * Decides whether a ShowMessageFromWX request carries a usable payload. handleWxIntent checks its
 * inputs and parses the message's messageExt text as JSON with fastjson. It then calls
 * recordPingback with the parsed object. It returns true only when that object has a url key and
 * passes the further string check; every other path, including parse errors, returns false.
 */
package com.lanrito.bantang.baselib.share;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.java.utils.json.JsonParser;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * Description: 处理微信分享跳转过来的意图
 */
public class WxIntentHandler {
    private static final String TAG = "SqkbSchema";

    /**
     * 处理微信分享过来的意图
     * @param activity
     * @param req
     * @return  messageExt 中带有有效 url 时返回 true，否则返回 false
     */
    public static boolean handleWxIntent(Activity activity, ShowMessageFromWX.Req req, PingbackPage pageInfo) {
        if (req == null || activity == null || req.message == null) {
            return false;
        }

        WXMediaMessage wxMsg = req.message;
        try {
            String messageExt = wxMsg.messageExt;
            if (StringUtils.isEmpty(messageExt)) {
                return false;
            }

            // parseObject can throw on malformed text, and the catch below turns that into false.
            // recordPingback runs before the url check, so it also receives objects that have no
            // url.
            JSONObject jsonObject = JSONObject.parseObject(messageExt);

            recordPingback(pageInfo, jsonObject);

            // 不正常的URL协议不进行处理
            if (jsonObject == null || !jsonObject.containsKey("url") || StringUtils.isEmpty(JsonParser.getString(jsonObject, ""))) {
                return false;
            }

            if (Logger.isEnabled()) {
                Logger.debug(TAG, "");
            }
            return true;
        } catch (Exception e) {
            // 解析失败时按未处理返回
        }

        return false;
    }

    private static void recordPingback(PingbackPage pageInfo, JSONObject jsonObject) {

    }


}
