// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk, a vendor AAR no registry serves). A message;
// its content is the sender's text (JSON).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content='" + content + "'}";
    }
}
