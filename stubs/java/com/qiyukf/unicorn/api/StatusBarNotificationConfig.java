// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the
// activity a tap on a chat-message notification starts.
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {

    public Class<? extends Activity> notificationEntrance;
}
