// Stand-in for the JPush Android SDK (cn.jpush; the registry serves only JPush's server-side REST
// client, no Android SDK). The result of a command sent to the JPush service.
package cn.jpush.android.api;

public class CmdMessage {
}
