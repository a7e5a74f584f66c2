// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served by the registry). The style
// of the notifications the push service shows.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
