/*
 * Older JPush broadcast receiver that only writes logs and forwards nothing to the dispatcher or
 * PushManager2. onReceive compares the intent action with the JPush registration, custom message,
 * notification received, notification opened and connection actions. Each branch reads one extra,
 * such as the registration id, notification id or connection state, and logs it only in debug
 * mode. bundleToString turns the extras bundle into a newline-separated string. It uses typed
 * getters for known keys and expands the JSON extra into one line per field. A try block around
 * all of onReceive makes any failure end the broadcast quietly.
 */
package com.ex.sdk.push.receiver.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ex.sdk.java.utils.log.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushOldReceiver extends BroadcastReceiver {

    private static final String TAG = JPushOldReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {


        // Any exception, including one from a null extras bundle, is swallowed, so onReceive
        // always returns normally.
        try {
            Bundle bundle = intent.getExtras();
            if (Logger.isDebug()) {
                Logger.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            }

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is read and logged but not passed on.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                }

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
                }

                // getInt returns 0 when the extra is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "[MyReceiver] 用户点击打开了通知");
                }

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection state defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                if (Logger.isDebug()) {
                    Logger.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
                }
            } else {
                if (Logger.isDebug()) {
                    Logger.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
                }
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Keys with known types are read with getInt or getBoolean. The JSON extra is expanded, and
     * any other key goes through the generic get and string concatenation.
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra logs a note and adds nothing for that key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.info(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each JSON field gets its own line. For example, {"a":"1","b":"2"} gives
                        // "key:cn.jpush.android.EXTRA, value: [a - 1]" and then the same line for
                        // b.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException ignored) {
                    // A parse failure logs an error and keeps any lines already added for this
                    // key.
                    Logger.error(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
