// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served by the registry). The result
// of a registration: the push id issued.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
