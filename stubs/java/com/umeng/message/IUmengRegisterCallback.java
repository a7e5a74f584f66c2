// Stand-in for the Umeng push SDK (com.umeng.message). The registry serves an old push AAR, but it
// needs classes no registry serves (the device id, security and config libraries of its channel
// stack) and its own servers. Told the device token, or why registration failed.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String reason);
}
