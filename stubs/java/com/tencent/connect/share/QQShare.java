// Stand-in for the QQ open SDK's share to a QQ friend (com.tencent.connect.share.QQShare, not
// served by the registry): no QQ client or QQ service is reachable here, so every share fails
// through the listener's onError, naming the link or image it was given.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {

    public static final int ERROR_NO_CLIENT = -6;

    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(params, listener);
    }

    static void fail(Bundle params, IUiListener listener) {
        if (listener == null) {
            return;
        }
        String target = params.containsKey("targetUrl") ? params.getString("targetUrl") : params.getString("imageLocalUrl");
        listener.onError(new UiError(ERROR_NO_CLIENT, "no QQ client", target));
    }
}
