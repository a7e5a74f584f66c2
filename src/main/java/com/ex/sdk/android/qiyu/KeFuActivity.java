/*
 * Short-lived Activity that handles a tap on a customer service notification. When its intent
 * carries the notification content extra, it opens the chat through QiyuManager, and it finishes
 * whether or not the extra is present. onCreate and onNewIntent both funnel into handleIntent, so
 * a launch that reaches an existing instance is processed too.
 */
package com.ex.sdk.android.qiyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 处理客服通知的跳转：带有通知内容时打开客服会话，随后关闭自身
 */
public class KeFuActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2261, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2262, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Stores the new intent first, because handleIntent reads getIntent rather than the
        // parameter.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2263, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            QiyuManager.getInstance().openChat(this, null, null);
            // Swapping in an empty intent drops the extra, so this instance will not open the chat
            // a second time for the same notification.
            setIntent(new Intent());
        }

        finish();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
