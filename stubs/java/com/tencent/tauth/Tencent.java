// Stand-in for the QQ open SDK's entry point (com.tencent.tauth.Tencent, not served by the
// registry): an instance keeps its app id and hands out the token the share classes take.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }
}
