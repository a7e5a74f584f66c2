/*
 * Opens when the user taps a Huawei notification, reports the tap and closes straight away.
 * handleIntent runs before super.onCreate, and onResume calls finish, so the activity is gone as
 * soon as it is shown.
 */
package com.ex.sdk.push.receiver.hw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;

public class HuaweiNotificationClickAct extends Activity {

    private final String TAG = HuaweiNotificationClickAct.class.getName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tap is posted to the dispatcher before the base onCreate runs.
        handleIntent();
        super.onCreate(savedInstanceState);
        if (Logger.isDebug()){
            Logger.info(TAG ,"onCreate");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        finish();
    }


    private void handleIntent() {
        Intent intent = getIntent();
        // The new-task flag changes the Intent object that is then passed on as the click payload.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String intentUrl = intent.toUri(Intent.URI_INTENT_SCHEME);
        if (Logger.isDebug()){
            Logger.debug(TAG, "intent_url : " + intentUrl);
            Logger.debug(TAG, "data_string : " + intent.getDataString());
            Uri data = intent.getData();
            // In debug mode, the key_message query parameter of the data URI is logged.
            Logger.debug(TAG ,"key_message : " + data.getQueryParameter("key_message"));
        }
        // The whole launching Intent is the click payload.
        PushReceiverDispatcher.getInstance().dispatchClick(ExPushChannel.HUAWEI,intent);
    }
}
