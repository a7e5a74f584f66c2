/*
 * Invisible relay activity for OPPO notification clicks. Whether it is created or handed a new
 * intent, it forwards the current intent to PushReceiverDispatcher as an OPPO click and then
 * finishes at once, so no screen is shown.
 */
package com.ex.sdk.push.receiver.oppo;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;

public class OppoSchemaActivity extends AppCompatActivity {
    private static final String TAG = "OppoSchemaActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleSchemaIntent();
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before handleSchemaIntent, because that method reads getIntent() and
        // would otherwise dispatch the earlier intent again.
        setIntent(intent);
        handleSchemaIntent();
        finish();
    }

    private void handleSchemaIntent() {
        Intent intent = getIntent();
        PushReceiverDispatcher.getInstance().dispatchClick(ExPushChannel.OPPO, intent);
    }


}
