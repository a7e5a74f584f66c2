// Stand-in for the vivo push SDK (com.vivo.push, a vendor AAR no registry serves). vivo's receiver
// base: on a device the push service broadcasts to it and onReceive calls the matching callback; no
// push service broadcasts here.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * Drops every intent, unlike vivo's receiver, which calls the matching callback.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }
}
