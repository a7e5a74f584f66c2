// Stand-in for Huawei HMS Push (com.huawei.hms.push / com.huawei.hmf.tasks, served only by Huawei's
// own repository, not by the registry). No HMS Core runs on this host, so turning push on fails at
// once (the task completes unsuccessfully) and no token is issued.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
    }

    public Task<Void> turnOnPush() {
        return new Task<>(new IllegalStateException("HMS Core is not available"));
    }
}
