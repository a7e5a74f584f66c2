// Stand-in for the vivo push SDK (com.vivo.push, a vendor AAR no registry serves). No vivo push
// service runs on this host: turning push on reports a failed state to its listener at once, and
// there is no reg id (null).
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state turning push on ends in here: the system has no push service. */
    public static final int STATE_NOT_SUPPORTED = 101;
    private static final PushClient INSTANCE = new PushClient();

    public static PushClient getInstance(Context context) {
        return INSTANCE;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public String getRegId() {
        return null;
    }
}
