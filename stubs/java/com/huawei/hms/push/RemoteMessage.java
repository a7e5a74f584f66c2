// Stand-in for Huawei HMS Push (com.huawei.hms.push / com.huawei.hmf.tasks, served only by Huawei's
// own repository, not by the registry). A data message: its data is the sender's text (JSON).
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage{data='" + data + "'}";
    }
}
