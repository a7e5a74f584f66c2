/*
 * Checks that JsonMessageParser pulls the same JSON payload out of each push channel's native
 * message type and maps it to ExPushMessage fields. Every case is built from the JSON constant,
 * and assertParsed checks title, url and plan_id, so all channels must agree on those field names.
 */
package com.ex.sdk.push.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import cn.jpush.android.api.NotificationMessage;

import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.ExPushMessage;
import com.huawei.hms.push.RemoteMessage;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonMessageParserTest {

    /**
     * Shared payload for every case; plan_id shows that fields beyond title and url are mapped
     * too.
     */
    private static final String JSON = "{\"title\":\"新品\",\"url\":\"bantang://m.router.example/detail/standard?standard_id=101&relation_id=1011\",\"plan_id\":\"p9\"}";
    private final JsonMessageParser parser = new JsonMessageParser();

    @Test
    public void huaweiClickIntentCarriesTheMessageAsItsKeyMessageParameter() {
        // The click intent carries the payload URL-encoded in the key_message query parameter of
        // its data URI, so the parser has to decode it before reading the JSON.
        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("bantangpush://com.lanrito.bantang/huawei?key_message=" + Uri.encode(JSON)));

        assertParsed(parser.parse(ExPushChannel.HUAWEI, click));
    }

    @Test
    public void eachChannelReadsItsOwnPayload() {
        assertParsed(parser.parse(ExPushChannel.HUAWEI, new RemoteMessage(JSON)));
        // Each channel reads the payload from its own place: an intent extra named key_message, a
        // params map, self-defined content or a raw string, or the message content.
        assertParsed(parser.parse(ExPushChannel.OPPO, new Intent().putExtra("key_message", JSON)));
        UPSNotificationMessage vivo = new UPSNotificationMessage();
        vivo.setParams(Map.of("key_message", JSON));
        assertParsed(parser.parse(ExPushChannel.VIVO, vivo));
        MzPushMessage meizu = new MzPushMessage();
        meizu.setSelfDefineContentString(JSON);
        assertParsed(parser.parse(ExPushChannel.MEIZU, meizu));
        assertParsed(parser.parse(ExPushChannel.MEIZU, JSON));
        MiPushMessage xiaomi = new MiPushMessage();
        xiaomi.setContent(JSON);
        assertParsed(parser.parse(ExPushChannel.XIAOMI, xiaomi));
        // a payload of another channel's type gives an empty message
        assertNull(parser.parse(ExPushChannel.XIAOMI, meizu).getUrl());
    }

    @Test
    public void umengAndJiguangTakeKeyMessageElseTheWholeText() {
        // This body nests the payload as a quoted string under extra.key_message; the next line
        // passes the payload as the whole body, and that must parse too.
        String umengBody = "{\"body\":{\"title\":\"t\"},\"extra\":{\"key_message\":" + JSONObject.quote(JSON) + "}}";
        assertParsed(parser.parse(ExPushChannel.UMENG, new Intent().putExtra("body", umengBody)));
        assertParsed(parser.parse(ExPushChannel.UMENG, new Intent().putExtra("body", JSON)));

        NotificationMessage jpush = new NotificationMessage();
        // The notification extras likewise hold the payload as a quoted string under key_message,
        // or are the payload itself as set two lines below.
        jpush.notificationExtras = "{\"key_message\":" + JSONObject.quote(JSON) + "}";
        assertParsed(parser.parse(ExPushChannel.JIGUANG, jpush));
        jpush.notificationExtras = JSON;
        assertParsed(parser.parse(ExPushChannel.JIGUANG, jpush));
    }

    private static void assertParsed(ExPushMessage message) {
        assertEquals("新品", message.getTitle());
        assertEquals("bantang://m.router.example/detail/standard?standard_id=101&relation_id=1011", message.getUrl());
        assertEquals("p9", message.getPlanId());
    }
}
