// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the options
// given at init; only what the app fills (notification, chat page look, event handlers).
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
    public SDKEvents sdkEvents;
    public QuickEntryListener quickEntryListener;
}
