// Stand-in for the Umeng push SDK (com.umeng.message). The registry serves an old push AAR, but it
// needs classes no registry serves (the device id, security and config libraries of its channel
// stack) and its own servers. Notification bookkeeping; no notification of the push channel is
// shown here.
package com.umeng.message;

import android.content.Context;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void setClearPrevMessage(boolean clear) {
    }
}
