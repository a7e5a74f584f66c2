// Stand-in for the QQ open SDK's share to Qzone (com.tencent.connect.share.QzoneShare, not served
// by the registry): no QQ client or QQ service is reachable here, so every share fails through
// the listener's onError, naming the link it was given.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QzoneShare {

    public QzoneShare(Context context, QQToken token) {
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        QQShare.fail(params, listener);
    }
}
