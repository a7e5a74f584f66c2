/*
 * Xiaomi push receiver that turns MiPush callbacks into SDK events. Registration results reach
 * PushManager2 as XIAOMI tokens, whether they succeed or fail. Pass-through messages, arrived
 * notifications and clicks go to PushReceiverDispatcher. A permission request opens
 * MiPushPermissionAct, which can retry registration. Command results only record their arguments
 * in fields on this receiver instance.
 */
package com.ex.sdk.push.receiver.xiaomi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ex.sdk.android.utils.activity.ActivityLauncher;
import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.push.ExPushChannel;
import com.ex.sdk.push.PushManager2;
import com.ex.sdk.push.PushRegistration;
import com.ex.sdk.push.receiver.PushReceiverDispatcher;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class ExMiPushReceiver extends PushMessageReceiver implements IKeepSource {

    private final static String TAG = ExMiPushReceiver.class.getSimpleName();

    /**
     * Last successful registration id; onReceiveRegisterResult sets it just before reporting it as
     * the token.
     */
    private String mRegId;
    private String mAlias;
    private String mAccount;
    /**
     * Start and end of the accept-time window, taken from the first and second command arguments.
     */
    private String mStartTime;
    private String mEndTime;
    private String mTopic;


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or short, and missing positions become null; for example,
        // a one-element list gives cmdArg1 that element and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; only then is a field updated, so a failure keeps
            // the previous value.
            if (message.getResultCode() == 0L) {
                this.mRegId = cmdArg1;
                if (Logger.isEnabled()) Logger.debug(TAG, mRegId);
            } else {
                message.getReason();
            }
        } else if ("set-alias".equals(command)) {

            if (message.getResultCode() == 0L) {
                this.mAlias = cmdArg1;
            } else {
                message.getReason();

            }
        } else if ("unset-alias".equals(command)) {

            if (message.getResultCode() == 0L) {
                // On success the alias named by unset-alias is stored in mAlias, just as set-alias
                // stores its alias.
                this.mAlias = cmdArg1;
            } else {

                message.getReason();
            }
        } else if ("set-account".equals(command)) {

            if (message.getResultCode() == 0L) {
                this.mAccount = cmdArg1;
            } else {

                message.getReason();
            }
        } else if ("unset-account".equals(command)) {

            if (message.getResultCode() == 0L) {
                // unset-account mirrors set-account and stores its argument in mAccount.
                this.mAccount = cmdArg1;
            } else {

                message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {

            if (message.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            } else {
                message.getReason();

            }
        } else if ("unsubscibe-topic".equals(command)) {

            if (message.getResultCode() == 0L) {
                this.mTopic = cmdArg1;
            } else {
                message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time is the only command here that uses the second argument.
                this.mStartTime = cmdArg1;
                this.mEndTime = cmdArg2;
            } else {
                message.getReason();
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Forwarded with no null check; the dispatcher receives the MiPushMessage object itself.
        PushReceiverDispatcher.getInstance().dispatchMessage(ExPushChannel.XIAOMI, message);

    }

    @Override
    public void onNotificationMessageArrived(Context context,
                                             MiPushMessage message) {
        // Both context and message must be non-null; otherwise the arrival is dropped and nothing
        // is dispatched.
        if (context != null && message != null) {
            if (Logger.isEnabled())
                Logger.debug(TAG, "onNotificationMessageArrived Thread info = " + Thread.currentThread().getName()
                        + ", message content = " + message);

            PushReceiverDispatcher.getInstance().dispatchNotification(ExPushChannel.XIAOMI, message);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             MiPushMessage message) {
        if (Logger.isEnabled())
            Logger.debug(TAG, "onNotificationMessageClicked message content = " + message);

        // Click handling has no null guard, unlike arrival handling, so the dispatcher gets
        // whatever message MiPush supplies.
        PushReceiverDispatcher.getInstance().dispatchClick(ExPushChannel.XIAOMI, message);
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The superclass runs first. Runtime permissions apply only when both the device API and
        // the app's target SDK are 23 or higher, so only then is the request handed to an
        // activity.
        super.onRequirePermissions(context, permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            Intent indent = new Intent();
            // MiPushPermissionAct reads the array back under this same "permissions" key.
            indent.putExtra("permissions", permissions);
            indent.setComponent(new ComponentName(context.getPackageName(), MiPushPermissionAct.class.getCanonicalName()));
            // NEW_TASK is required to start an activity from a non-activity context such as a
            // receiver. EXCLUDE_FROM_RECENTS keeps the short-lived activity out of the recents
            // list.
            indent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.startActivity(context, indent);
        }
    }


    @Override
    public void onReceiveRegisterResult(Context context,
                                        MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        // Only the register command is handled; any other command arriving here is ignored.
        final String MI_PUSH_REGISTER_COMMAND = "register";
        if (MI_PUSH_REGISTER_COMMAND.equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushManager2.getInstance().notifyTokenReceived(ExPushChannel.XIAOMI, PushRegistration.defaultInstance(), this.mRegId);
            } else {
                // On failure the token is empty, and the registration carries the result code
                // converted to a string together with the reason.
                PushManager2.getInstance().notifyTokenReceived(ExPushChannel.XIAOMI, PushRegistration.of(String.valueOf(message.getResultCode()), message.getReason()), "");
            }
        }
    }
}
