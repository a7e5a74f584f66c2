/*
 * Receives Huawei HMS push callbacks and passes them to the shared dispatcher or to PushManager2.
 * Tokens and token errors go straight to PushManager2 on the calling thread. Incoming messages are
 * posted to the main thread through the dispatcher. Deletion, send and delivery events call the
 * dispatcher's dismissal and delivery hooks directly. When debug logging is on, each callback
 * writes a log line first.
 */
package com.ex.sdk.push.receiver.hw;

import android.content.Intent;
import android.os.IBinder;

import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class ExHuaweiService extends HmsMessageService{

    private static final String TAG = "";
    private String messageId;

    @Override
    public void onNewToken(String token) {
        if (Logger.isDebug()){
            Logger.debug(TAG, token);
        }
        // A new token is reported with the default registration.
        PushManager2.getInstance().notifyTokenReceived(ExPushChannel.HUAWEI,
                PushRegistration.defaultInstance(), token);
    }

    @Override
    public void onTokenError(Exception e) {
        if (Logger.isDebug()){
            Logger.debug(TAG, e.getMessage());
        }

        // A token failure goes through the same token callback, with the exception message in the
        // registration and an empty token.
        PushManager2.getInstance().notifyTokenReceived(ExPushChannel.HUAWEI, PushRegistration.of("", e.getMessage()),"");

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (Logger.isDebug()){
            Logger.debug(TAG, "received message : " + message.toString());
        }
        // The RemoteMessage is passed as is; the push callback parses it later on the main thread.
        PushReceiverDispatcher.getInstance().dispatchMessage(ExPushChannel.HUAWEI, message);
    }

    @Override
    public void onDeletedMessages() {
        if (Logger.isDebug()){
            Logger.debug(TAG,"delete message");
        }
        // Server-side deletion is reported as a dismissal with no message.
        PushReceiverDispatcher.getInstance().onMessageDismissed(ExPushChannel.HUAWEI, null);
    }

    @Override
    public void onMessageSent(String msgId) {
        if (Logger.isDebug()){
            Logger.debug(TAG, msgId);
        }
        // A sent message id is reported through the dismissal hook, not a send hook.
        PushReceiverDispatcher.getInstance().onMessageDismissed(ExPushChannel.HUAWEI, msgId);
    }

    @Override
    public void onMessageDelivered(String msgId, Exception e) {
        if (Logger.isDebug()){
            Logger.debug(TAG,"delivered " + msgId + " : " + e.getMessage());
        }
        // The id and the exception message are joined into one string, for example "m1 : timeout".
        PushReceiverDispatcher.getInstance().onMessageDelivered(ExPushChannel.HUAWEI, msgId + " : " + e.getMessage());
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        if (Logger.isDebug()){
            Logger.debug(TAG, "delivered " + msgId + " : " + e.getMessage());
        }
        // Send errors use the same delivery hook and string format as delivered messages.
        PushReceiverDispatcher.getInstance().onMessageDelivered(ExPushChannel.HUAWEI, msgId + " : " + e.getMessage());

    }


    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class handles the intent first, and its return value is kept so the restart
        // behaviour is unchanged.
        int onStartCommand = super.onStartCommand(intent, flags, startId);
        // The message_id extra is kept in a field and also reported as a dismissal.
        messageId = intent.getStringExtra("message_id");
        PushReceiverDispatcher.getInstance().onMessageDismissed(ExPushChannel.HUAWEI, messageId);
        return onStartCommand;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
