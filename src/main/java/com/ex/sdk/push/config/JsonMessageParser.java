/*
 * Turns a raw push payload into an ExPushMessage by choosing, per channel, where the JSON sits in
 * that vendor's payload type and decoding it with JsonParser. Each channel accepts only the
 * payload types it checks with instanceof. Any other type, a null channel or an unlisted channel
 * leaves the fresh empty message that parse started with. Huawei intents, Oppo, Vivo, Umeng and
 * JPush read a "key_message" entry, while Meizu, Xiaomi and a Huawei RemoteMessage decode the
 * whole string. A payload that is already an ExPushMessage is returned unchanged for any channel.
 */
package com.ex.sdk.push.config;

import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.api.NotificationMessage;

import com.ex.sdk.java.utils.json.JsonParser;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.ExPushMessage;
import com.huawei.hms.push.RemoteMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.umeng.message.entity.UMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public class JsonMessageParser implements MessageParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";

    @Override
    public <T> ExPushMessage parse(ExPushChannel exPushChannel, final T data) {
        // When PatchProxy reports the call as supported, its result is returned and nothing below
        // runs.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{exPushChannel, data}, this, changeQuickRedirect, false, 4905, new Class[]{ExPushChannel.class, Object.class}, ExPushMessage.class);
        if (result.isSupported) {
            return (ExPushMessage) result.result;
        }
        // This stays the result when no case matches, for example an OPPO channel with a
        // RemoteMessage payload, so that path yields an empty message rather than null.
        ExPushMessage exPushMessage = new ExPushMessage();
        if (exPushChannel != null) {
            switch (exPushChannel) {
                case HUAWEI:
                    if (data instanceof Intent) {
                        // The click intent's data uri carries the message as its "key_message"
                        // query parameter.
                        final Uri uri = ((Intent) data).getData();
                        // A click intent without a data uri keeps the empty message.
                        if (uri != null) {
                            exPushMessage = JsonParser.fromJson(uri.getQueryParameter("key_message"), ExPushMessage.class);
                            if (Logger.isDebug()) {
                                Logger.debug(TAG, "onResume message=" + exPushMessage);
                            }
                        }
                    } else if (data instanceof RemoteMessage) {
                        exPushMessage = JsonParser.fromJson(((RemoteMessage) data).getData(), ExPushMessage.class);
                    }
                    break;
                case OPPO:
                    if (data instanceof Intent) {
                        exPushMessage = JsonParser.fromJson(((Intent) data).getStringExtra("key_message"), ExPushMessage.class);
                    }
                    break;
                case VIVO:
                    if (data instanceof UPSNotificationMessage) {
                        // The params map is looked up by key, so a missing entry passes null to
                        // JsonParser.
                        exPushMessage = JsonParser.fromJson(((UPSNotificationMessage) data).getParams().get("key_message"), ExPushMessage.class);
                    }
                    break;
                case MEIZU:
                    if (data instanceof MzPushMessage) {
                        // MzPushMessage carries the JSON as its self-defined content string.
                        exPushMessage = JsonParser.fromJson(((MzPushMessage) data).getSelfDefineContentString(), ExPushMessage.class);
                    } else if (data instanceof String) {
                        // A pass-through message is the JSON itself.
                        exPushMessage = JsonParser.fromJson((String) data, ExPushMessage.class);
                    }
                    break;
                case XIAOMI:
                    if (data instanceof MiPushMessage) {
                        exPushMessage = JsonParser.fromJson(((MiPushMessage) data).getContent(), ExPushMessage.class);
                    }
                    break;
                case UMENG:
                    if (data instanceof Intent) {
                        String umengBody = ((Intent) data).getStringExtra("body");
                        try {
                            // If the body is not a valid UMessage or lacks extra, umengBody keeps the
                            // raw body, and that whole body is decoded.
                            umengBody = new UMessage(new JSONObject(umengBody)).extra.get("key_message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // umengBody is now the key_message value, or the raw body when parsing
                        // threw, or null when extra exists but has no key_message entry.
                        exPushMessage = JsonParser.fromJson(umengBody, ExPushMessage.class);
                    }
                    break;
                case JIGUANG:
                    if (data instanceof NotificationMessage) {
                        String jpushExtras = ((NotificationMessage) data).notificationExtras;
                        try {
                            // A missing key or invalid JSON leaves jpushExtras as the complete extras
                            // string, which is then decoded.
                            jpushExtras = new JSONObject(jpushExtras).getString("key_message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exPushMessage = JsonParser.fromJson(jpushExtras, ExPushMessage.class);
                    }
                    break;
                default:
                    break;
            }
        }
        // This is checked after the switch, so an ExPushMessage payload wins over anything a
        // channel case decoded, even with a null channel.
        if (data instanceof ExPushMessage) {
            return (ExPushMessage) data;
        }
        return exPushMessage;
    }
}
