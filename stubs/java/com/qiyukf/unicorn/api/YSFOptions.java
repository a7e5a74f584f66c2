// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the options
// given at init; only the notification settings the app fills.
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
}
