/*
 * Shows a notification for a push message delivered in a service start intent. onStartCommand
 * reads the message and channel extras and puts the service in the foreground; loadImageAndNotify
 * then fetches the optional image on a worker thread, and postNotification hands the result back
 * to the main looper. There buildAndNotify sets sound, channel and PendingIntents, posts under a
 * random id and leaves the foreground. The click and delete PendingIntents target
 * CustomNotificationReceiver with the same extras plus action code 10 or 11.
 */
package com.ex.sdk.push.receiver.notification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.ExPushMessage;
import com.ex.sdk.push.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;
import java.util.Random;

/**
 * 通用的通知栏服务
 */
public class CustomNotificationService extends Service {
    /**
     * Posts a notification for each ExPushMessage passed in a start intent. On API 26+ it runs in
     * the foreground (its own "foreground" channel) until the message's notification is posted.
     */
    private static final String TAG = CustomNotificationService.class.getName();
    /**
     * Robust patch hook shared by the instance methods and the static isChannelMissing; each
     * anonymous Runnable declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CustomNotificationService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4872, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A sticky restart can deliver a null intent; the default start mode is returned without
        // entering the foreground.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        try {
            ExPushMessage customMessage = (ExPushMessage) intent.getSerializableExtra("customMsg");
            ExPushChannel channel = (ExPushChannel) intent.getSerializableExtra("push_channel");
            // The foreground call comes before the image load: on API 26+ a service started with
            // startForegroundService must call startForeground promptly or the system stops it
            // with an error.
            startForegroundNotification();
            loadImageAndNotify(channel, customMessage);
        } catch (Exception e) {
            // When reading or casting the extras throws, the service still enters the foreground
            // but shows nothing for the message.
            startForegroundNotification();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Android 8.0 及以上创建通知渠道并以前台服务运行
     */
    private void startForegroundNotification() {
        String channelid = "foreground";
        // Below API 26 the method returns at once, so older devices never run this service in the
        // foreground.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4873, new Class[0], Void.TYPE).isSupported || Build.VERSION.SDK_INT < 26) {
            return;
        }
        String channelName = "常规推送";
        // Calling createNotificationChannel again for an existing id keeps that channel's
        // settings, so repeated starts do not duplicate it.
        NotificationChannel notificationChannel = new NotificationChannel(channelid, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        Notification notification = new NotificationCompat.Builder(CustomNotificationService.this, channelid)
                .setContentTitle("")
                .setContentText("")
                .build();
        // Foreground notification id 1 with empty title and text; stopForeground(true) in
        // buildAndNotify removes it once the message's notification is posted.
        startForeground(1, notification);
    }

    private void loadImageAndNotify(final ExPushChannel channel, final ExPushMessage message) {
        if (PatchProxy.proxy(new Object[]{channel, message}, this, changeQuickRedirect, false, 4874, new Class[]{ExPushChannel.class, ExPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null message returns before any thread starts, so nothing is built for it.
        if (message == null) {
            return;
        }
        // A new thread keeps the image load off the main thread, on which onStartCommand is
        // called.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4885, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Bitmap bitmap = null;
                // With no image URL, or when loading yields null, bitmap stays null and
                // buildAndNotify falls back to the launcher icon.
                if (!StringUtils.isEmpty(message.getImageUrl())) {// 有图片资源才需要加载
                    bitmap = BitmapLoader.loadBitmap(message.getImageUrl());
                }
                postNotification(channel, message, bitmap);
            }
        }).start();
    }

    private void postNotification(final ExPushChannel channel, final ExPushMessage message, final Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{channel, message, bitmap}, this, changeQuickRedirect, false, 4875, new Class[]{ExPushChannel.class, ExPushMessage.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A Handler on the main looper moves building, notify and stopForeground from the loader
        // thread back to the main thread.
        Handler handler = new Handler(CustomNotificationService.this.getMainLooper());
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4886, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                buildAndNotify(channel, message, bitmap);
            }
        });
    }

    private void buildAndNotify(ExPushChannel channel, ExPushMessage message, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{channel, message, bitmap}, this, changeQuickRedirect, false, 4876, new Class[]{ExPushChannel.class, ExPushMessage.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        // 使用默认的通知栏样式，ticker 与内容文本相同
        try {
            // Random seeded with nanoTime gives each notification its own id in practice, so a new
            // push does not replace an earlier one; nothing checks for repeats.
            int id = new Random(System.nanoTime()).nextInt();
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "default");
            // Priority decides heads-up display below API 26; from 26 on, the importance of the
            // channel set up in configureChannel applies instead.
            builder.setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getDescription())
                    .setTicker(message.getDescription())
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);

            // The launcher icon is decoded every time and then replaced by the downloaded image
            // when one loaded.
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            if (bitmap != null) {
                largeIcon = bitmap;
            }

            builder.setLargeIcon(largeIcon);
            // Only the first matching voice flag applies, checked in this order: system sound,
            // sound_push, sound_push_v3, then silent; configureChannel uses the same order.
            if (message.isSystemVoice()) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // new long[2] is {0, 0}: no delay and zero milliseconds of vibration.
                builder.setVibrate(new long[2]);
            } else if (message.isCustomVoice()) {
                builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_push));
                builder.setVibrate(new long[2]);
            } else if (message.isCustiomVoiceType3()) {
                builder.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_push_v3));
                builder.setVibrate(new long[2]);
            } else {
                // Below API 26 these builder settings decide sound and vibration; from 26 on the
                // channel's settings are used instead.
                builder.setSound(null);
                builder.setVibrate(new long[]{0});
                builder.setDefaults(8);
            }

            // The builder already carries channel id "default" from its constructor, so the built
            // notification targets that channel.
            Notification notification = builder.build();
            // From API 26 a notification posted to a channel that does not exist is not shown, so
            // the "default" channel must be created before notify below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 创建通知栏Channel
                configureChannel(message);
                builder.setChannelId("default");
            }

            PendingIntent pendingIntent = getClickIntent(this, channel, message);
            PendingIntent pendingDismissIntent = getDeleteIntent(this, channel, message);
            notification.deleteIntent = pendingDismissIntent;
            notification.contentIntent = pendingIntent;
            // notify runs before stopForeground, so the message's notification appears before the
            // foreground one (id 1) is removed.
            notificationManager.notify(id, notification);
            stopForeground(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an explicit broadcast to CustomNotificationReceiver carrying the message, the channel
     * and action 10, which that receiver dispatches as a click.
     */
    public PendingIntent getClickIntent(Context context, ExPushChannel channel, ExPushMessage pushMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, channel, pushMessage}, this, changeQuickRedirect, false, 4877, new Class[]{Context.class, ExPushChannel.class, ExPushMessage.class}, PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        Intent intent = new Intent();
        intent.setClass(context, CustomNotificationReceiver.class);
        intent.putExtra("customMsg", pushMessage);
        intent.putExtra("action", 10);
        intent.putExtra("push_channel", channel);
        // The request code is the current time cut to 32 bits, e.g. 4,294,967,301 ms gives 5, so
        // PendingIntents made at different moments stay separate; FLAG_CANCEL_CURRENT replaces any
        // with the same code, and FLAG_IMMUTABLE fixes the extras and states mutability as API 31+
        // requires.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same extras as getClickIntent but action 11; it is set as the notification's deleteIntent,
     * so removing the notification fires this broadcast.
     */
    public PendingIntent getDeleteIntent(Context context, ExPushChannel channel, ExPushMessage pushMessage) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, channel, pushMessage}, this, changeQuickRedirect, false, 4878, new Class[]{Context.class, ExPushChannel.class, ExPushMessage.class}, PendingIntent.class);
        if (proxy.isSupported) {
            return (PendingIntent) proxy.result;
        }
        // 移除推送消息
        Intent intent = new Intent();
        intent.setClass(context, CustomNotificationReceiver.class);
        intent.putExtra("customMsg", pushMessage);
        intent.putExtra("push_channel", channel);
        intent.putExtra("action", 11);
        // Adding 1 before the cast keeps this request code apart from the click intent's when both
        // are made in the same millisecond: 4,294,967,301 ms gives 5 for the click and 6 here.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets up the "default" channel with IMPORTANCE_MAX and sound and vibration matching the
     * message's voice flag, then creates it only when isChannelMissing reports it absent. Because
     * creation happens once, the first message's voice type fixes that channel's sound for every
     * later notification on API 26+.
     */
    @SuppressLint({"WrongConstant"})
    @TargetApi(Build.VERSION_CODES.O)
    private void configureChannel(ExPushMessage exPushMessage) {
        if (PatchProxy.proxy(new Object[]{exPushMessage}, this, changeQuickRedirect, false, 4879, new Class[]{ExPushMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "常规推送";
        NotificationChannel notificationChannel = new NotificationChannel("default", name, NotificationManager.IMPORTANCE_MAX);
        // A null message leaves the channel with NotificationChannel's own default sound and
        // vibration settings.
        if (exPushMessage != null) {
            if (exPushMessage.isSystemVoice()) {
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationChannel.enableVibration(true);
                // Vibration pattern: wait 100 ms, vibrate 200 ms, wait 300 ms.
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300});
                notificationChannel.enableLights(false);
            } else if (exPushMessage.isCustomVoice()) {
                // Custom sounds pass null audio attributes, unlike the system sound above, which
                // uses AUDIO_ATTRIBUTES_DEFAULT.
                notificationChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_push), null);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300});
                notificationChannel.enableLights(false);
            } else if (exPushMessage.isCustiomVoiceType3()) {
                notificationChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.sound_push_v3), null);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300});
                notificationChannel.enableLights(false);
            } else {
                notificationChannel.setSound(null, null);
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.enableLights(false);
            }
        }
        // The channel is created only when absent: Android keeps the sound and importance a
        // channel was created with.
        if (isChannelMissing(notificationManager, "default")) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * Static, so the Robust proxy gets a null target and true for its static flag. It scans
     * getNotificationChannels and returns true when CollectionUtils reports the list empty or no
     * channel has id str, and false on the first channel with that id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean isChannelMissing(NotificationManager notificationManager, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{notificationManager, str}, null, changeQuickRedirect, true, 4880, new Class[]{NotificationManager.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
        if (CollectionUtils.isEmpty(notificationChannels)) {
            return true;
        }
        for (NotificationChannel notificationChannel : notificationChannels) {
            if (notificationChannel.getId() != null && !notificationChannel.getId().equals(str)) {
                continue;
            }
            return false;
        }
        return true;
    }
}
