// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served by the registry). A
// notification message; its self-defined content is the sender's JSON.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public void setSelfDefineContentString(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
    }
}
