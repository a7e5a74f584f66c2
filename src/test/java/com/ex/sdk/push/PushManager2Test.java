/*
 * Drives the push SDK end to end under Robolectric, with a listener that records each callback as
 * a line in events, so the tests can assert the order of arrivals, clicks and tokens. One test
 * feeds a pass-through message through PushReceiverDispatcher and runs the notification service
 * that the SDK starts. It then checks the posted notification and its channel sound, and replays
 * the tap through CustomNotificationReceiver. The other test reports one successful and one failed
 * vendor token. It checks what reaches the settings callback, PushCache and the per-channel token
 * map.
 */
package com.ex.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ex.sdk.push.cache.PushCache;
import com.ex.sdk.push.config.PushBuilder;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;
import com.ex.sdk.push.receiver.notification.CustomNotificationReceiver;
import com.ex.sdk.push.receiver.notification.CustomNotificationService;
import com.ex.sdk.push.receiver.vivo.VivoPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushManager2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ordered log of every listener and settings callback, each one a short string that names the
     * channel.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Messages handed to onNotificationClicked, kept so the test can read the url and message id
     * that were parsed from the payload.
     */
    private final List<ExPushMessage> clicked = new ArrayList<>();
    private final PushBuilder builder = new PushBuilder()
            .setListener(new PushMessageListener() {
                @Override
                public void onNotificationClicked(Context context, ExPushChannel channel, ExPushMessage message) {
                    events.add("click " + channel);
                    clicked.add(message);
                }

                @Override
                public boolean interceptMessage(ExPushChannel channel, ExPushMessage message) {
                    events.add("arrived " + channel);
                    return false;
                }

                @Override
                public boolean onNotificationArrived(ExPushChannel channel, ExPushMessage msg) {
                    events.add("shown by vendor " + channel);
                    return false;
                }
            })
            .setSettings((channel, registration, token) -> events.add("token " + channel + " " + token));

    @Before
    public void setUp() {
        // PushManager2 is a singleton, so init runs before each test and sends the callbacks to
        // this instance's events list.
        PushManager2.getInstance().init(app, builder, 0);
    }

    @Test
    public void passThroughMessageIsNotifiedAndItsClickReachesTheListener() throws Exception {
        MiPushMessage message = new MiPushMessage();
        // This content is the JSON the parser reads: title and description become the notification
        // text, and url and message_id come back on the click.
        message.setContent("{\"title\":\"新品\",\"description\":\"口红降价\",\"url\":\"bantang://m.router.example/detail/standard?standard_id=101&relation_id=1011\","
                + "\"message_id\":\"m1\",\"customVoice\":true}");
        PushReceiverDispatcher.getInstance().dispatchMessage(ExPushChannel.XIAOMI, message);
        // Idling runs whatever the dispatcher posted to the main looper before events is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("arrived XIAOMI"), events);

        // the SDK starts its notification service with the parsed message
        Intent start = shadowOf(app).getNextStartedService();
        // The message is not posted directly: the SDK starts CustomNotificationService, whose
        // start intent is taken from the shadow application.
        assertEquals(CustomNotificationService.class.getName(), start.getComponent().getClassName());
        ServiceController<CustomNotificationService> service =
                Robolectric.buildService(CustomNotificationService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = awaitNotification(manager);
        assertEquals("新品", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("口红降价", shown.extras.getString(Notification.EXTRA_TEXT));
        // The service ran in the foreground while it worked and has left that state by the time
        // the message notification is up.
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // the message's own sound is the channel's (the foreground notification has its own channel)
        NotificationChannel channel = manager.getNotificationChannel("default");
        // The expected sound is the app's bundled raw resource, addressed through the
        // android.resource scheme and the package name.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sound_push);
        assertEquals(sound, channel.getSound());

        // tapping it: the click broadcast reaches the listener with the message
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        new CustomNotificationReceiver().onReceive(app, click);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("arrived XIAOMI", "click XIAOMI"), events);
        // The clicked message still carries the fields parsed from the original content, so the
        // message survives the trip through the click intent.
        assertEquals("bantang://m.router.example/detail/standard?standard_id=101&relation_id=1011", clicked.get(0).getUrl());
        assertEquals("m1", clicked.get(0).getMessageId());
    }

    @Test
    public void vendorTokenIsKeptPerChannelAndReportedAndAFailedOneOnlyReported() {
        // The vendor receiver's registration callback is the entry point here; the token should
        // reach settings, the cache and the token map.
        new VivoPushMessageReceiver().onReceiveRegId(app, "vivo-reg-1");
        // A registration with a failure code and reason and an empty token, sent straight to the
        // manager.
        PushManager2.getInstance().notifyTokenReceived(ExPushChannel.OPPO, PushRegistration.of("-1", "no service"), "");

        // Both reports reach settings in order; the failed one has an empty token, hence the
        // trailing space.
        assertEquals(List.of("token VIVO vivo-reg-1", "token OPPO "), events);
        assertEquals("vivo-reg-1", PushCache.getInstance(app).getVivoToken());
        assertEquals("vivo-reg-1", PushManager2.getInstance().getChannelTokens().get(ExPushChannel.VIVO));
        // The cached token for the failed channel reads empty, because only a successful report is
        // stored.
        assertEquals("", PushCache.getInstance(app).getOppoToken());
    }

    /** The service loads the (absent) image on its own thread, then posts on the main thread. */
    private static Notification awaitNotification(NotificationManager manager) throws InterruptedException {
        // Polls up to 100 rounds of 20 ms, about 2 s, and idles the main looper each round so the
        // posting step can run once the worker has queued it.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                // Only the message's notification uses channel default, so the service's
                // foreground notification is skipped.
                if ("default".equals(n.getChannelId())) {
                    return n;
                }
            }
            Thread.sleep(20);
        }
        // assertNotNull on a null value always fails here with this message; the return below only
        // satisfies the method's return type.
        assertNotNull("no notification posted", null);
        return null;
    }
}
