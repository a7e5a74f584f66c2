// Stand-in for the JPush Android SDK (cn.jpush; the registry serves only JPush's server-side REST
// client, no Android SDK). A notification the JPush service showed; its extras are the sender's
// JSON.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
