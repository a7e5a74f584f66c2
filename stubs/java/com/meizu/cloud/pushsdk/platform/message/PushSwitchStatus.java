// Stand-in for the Meizu push SDK (com.meizu.cloud.pushsdk, not served by the registry). A status
// the push service reports.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
