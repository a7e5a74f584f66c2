// Stand-in for flutter_boost's channel to the Flutter side (FlutterBoostPlugin). No Flutter engine
// runs here, so the channel never registers: actions after registration never run, and events sent to Flutter have no receiver.
package com.idlefish.flutterboost;

import java.util.Map;

public class FlutterBoostPlugin {

    /** Runs the action once the channel is registered with the Flutter engine, which never happens here. */
    public static void addActionAfterRegistered(ActionAfterRegistered action) {
    }

    /** Sends an event to the Flutter side; nothing listens without an engine. */
    public void sendEvent(String name, Map args) {
    }

    public interface ActionAfterRegistered {
        void onChannelRegistered(FlutterBoostPlugin channel);
    }
}
