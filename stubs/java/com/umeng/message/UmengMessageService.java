// Stand-in for the Umeng push SDK (com.umeng.message). The registry serves an old push AAR, but it
// needs classes no registry serves (the device id, security and config libraries of its channel
// stack) and its own servers. The service the push channel hands messages to: each start intent
// (its "body" extra is the message JSON) goes to onMessage.
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {

    public abstract void onMessage(Context context, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onMessage(this, intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
