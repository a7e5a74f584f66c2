/*
 * Runs file downloads as a started service and shows their progress in notifications. Each start
 * request carries url, desDir, notifyTitle and iconRes extras, and its startId keys both the
 * notification and an entry in notifications. A DownloadThread reports back through handler
 * messages; the handler updates the matching builder and broadcasts a progress, complete or error
 * action. The service stops itself once no builder remains. On completion an .apk file also
 * triggers an install prompt, and the listeners registered by startDownload are called.
 */
package com.ex.android.graymanager.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.ex.sdk.java.utils.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service {

    private NotificationManager notificationManager;
    private int iconRes;
    /**
     * Runs on the thread that created the service, so messages from DownloadThread become
     * notification changes there. msg.what selects the case (0 progress, 1 complete, 2 failure),
     * arg1 is the startId used as map key and notification id, arg2 is the percentage and obj is
     * the saved file path.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Looked up before the switch so the complete and failure cases can reuse the builder
            // made at start.
            NotificationCompat.Builder builder = notifications.get(msg.arg1);

            switch (msg.what) {
                case 0:
                    updateProgress(msg.arg1, msg.arg2);
                    broadcastAction("com.valrabex.bt.download.progress");
                    break;
                case 1:
                    showCompleteNotification(msg, builder);
                    broadcastAction("com.valrabex.bt.download.complete");
                    break;
                case 2:
                    showFailureNotification(msg, builder);
                    broadcastAction("com.valrabex.bt.download.error");
                    break;
            }
        }

    };

    /**
     * Sends a broadcast with no extras, so receivers learn only the kind of event, not which
     * download it came from; any exception is printed and ignored.
     */
    private void broadcastAction(String action) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builders of downloads still running, keyed by startId; an empty map after a completion or
     * failure is what makes the service stop.
     */
    Map<Integer, NotificationCompat.Builder> notifications;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notifications = new HashMap<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops pending messages so queued progress or completion updates are not handled
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // iconRes is one field shared by all downloads, so a completion notification uses the
            // icon from the most recent start request.
            iconRes = intent.getIntExtra("iconRes", 0);
            String desDir = intent.getStringExtra("desDir");
            String notifyTitle = intent.getStringExtra("notifyTitle");
            // The notification is shown even when url is empty; in that case no thread starts and
            // the builder stays in notifications.
            showStartNotification(startId, titleOrEmpty(notifyTitle));

            if (!StringUtils.isEmpty(url)) {
                // startId doubles as the notification id carried in every message from the thread.
                new DownloadThread(handler, url, desDir, startId).start();
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the initial 0% notification and stores the builder so later updates edit the same
     * notification.
     */
    private void showStartNotification(int startId, String notifyTitle) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(notifyTitle);
        builder.setContentText("正在下载...0%");
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        // The maximum of 100 matches the percentage values the thread sends.
        builder.setProgress(100, 0, false);
        builder.setAutoCancel(true);
        builder.setTicker("下载中....");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        notifications.put(startId, builder);

        notificationManager.notify(startId, builder.build());
    }

    private void showFailureNotification(Message msg, NotificationCompat.Builder builder) {
        builder.setContentTitle("下载失败");
        builder.setContentText("请检查您的网络连接!");
        notificationManager.notify(msg.arg1, builder.build());
        // Removing the entry before the emptiness check means a failed download no longer keeps
        // the service running.
        notifications.remove(msg.arg1);
        if (notifications.isEmpty()) {
            stopSelf();
        }
    }

    private void updateProgress(int startId, int progress) {
        NotificationCompat.Builder builder = notifications.get(startId);
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        // Only text, icon and bar change; title and channel stay from the start notification, e.g.
        // progress 42 shows 42 of 100.
        builder.setContentText("正在下载..." + progress + "%");
        builder.setProgress(100, progress, false);
        notificationManager.notify(startId, builder.build());
    }

    private void showCompleteNotification(Message msg, NotificationCompat.Builder builder) {
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), iconRes));
        builder.setSmallIcon(iconRes);
        builder.setContentTitle("下载完成");
        builder.setTicker("下载完成!");
        builder.setContentText("下载完成!");
        // Only paths ending in .apk get install handling: the installer is opened at once, and the
        // same intent is attached so tapping the notification opens it again.
        if (msg.obj != null && ((String) msg.obj).endsWith(".apk")) {
            String des = (String) msg.obj;
            installApk(des);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, createInstallIntent(des), 0);
            builder.setContentIntent(pendingIntent);
        }
        notificationManager.notify(msg.arg1, builder.build());
        notifications.remove(msg.arg1);
        if (notifications.isEmpty()) {
            stopSelf();
        }

        // Every registered listener is called on the first completion, whichever download it was
        // registered with, and the list is then emptied, so each listener fires at most once.
        for (DownloadListener2 listener : listeners) {
            if (listener != null) {
                listener.onComplete();
            }
        }
        listeners.clear();

    }

    @NonNull
    private Intent createInstallIntent(String des) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于7.0使用此方法
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(this, getPackageName()+".fileProvider", new File(des));
        } else {
            data = Uri.fromFile(new File(des));
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        return intent;
    }

    public void installApk(String des) {
        try {
            startActivity(createInstallIntent(des));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<DownloadListener2> listeners;

    public interface DownloadListener2 {
        void onComplete();
    }

    /**
     * Overload that registers a null listener; nulls are skipped when listeners are notified.
     */
    public static void startDownload(Context context, String url, String desDir, String notifyTitle, int iconRes) {
        startDownload(context, url, desDir, notifyTitle, iconRes, null);
    }

    /**
     * Empty urls are rejected before any service start. From Android 8.0 the service is started in
     * the foreground, which onCreate satisfies through createNotificationChannel. The listener,
     * even null, goes into a static list shared by all downloads.
     */
    public static void startDownload(Context context, String url, String desDir, String notifyTitle, int iconRes, DownloadListener2 onCompleteListener) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("url", url);
            intent.putExtra("desDir", desDir);
            intent.putExtra("notifyTitle", notifyTitle);
            intent.putExtra("iconRes", iconRes);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(onCompleteListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String CHANNEL_ID = "com.lanrito.card";

    /**
     * 创建通知渠道并以前台服务运行
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, "SQKB", NotificationManager.IMPORTANCE_DEFAULT);
        // Importance is lowered before the channel is registered, so the channel is created with
        // low importance.
        channel.setImportance(NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);

        Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID).build();
        // Foreground id 1 with a bare notification meets the foreground requirement that
        // startForegroundService imposes.
        startForeground(1, notification);
    }

    private String titleOrEmpty(String notifyTitle) {
        // Maps a null or empty title to "" so the notification always gets a non-null title.
        return StringUtils.isEmpty(notifyTitle) ? "" : notifyTitle;
    }


}
