// Stand-in for the Umeng push SDK (com.umeng.message). The registry serves an old push AAR, but it
// needs classes no registry serves (the device id, security and config libraries of its channel
// stack) and its own servers. Here no push channel can be opened, so a registration fails through
// its callback with no device token.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    /** Looked up by the Umeng common SDK (UMConfigure.init) to tell a push SDK it works with. */
    private static boolean isZyb;

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> serviceClass) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push channel not available");
        }
    }
}
