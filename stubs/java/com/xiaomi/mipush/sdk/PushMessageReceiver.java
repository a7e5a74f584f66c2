// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk, a vendor AAR no registry serves). MiPush's
// receiver base: on a device the push service broadcasts to it and onReceive calls the matching
// callback; no push service broadcasts here.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty here, so even an Intent sent straight to this receiver reaches none of the callbacks
     * below.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
