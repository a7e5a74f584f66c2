// Stand-in for flutter_boost's channel to the Flutter side (FlutterBoostPlugin). No Flutter engine
// runs here, so the channel never registers: actions after registration never run, events sent to
// Flutter have no receiver, and the listeners kept for events from Flutter never hear one.
package com.idlefish.flutterboost;

import java.util.HashMap;
import java.util.Map;

public class FlutterBoostPlugin {

    /** Runs the action once the channel is registered with the Flutter engine, which never happens here. */
    public static void addActionAfterRegistered(ActionAfterRegistered action) {
    }

    private final Map<String, EventListener> eventListeners = new HashMap<>();

    /** Keeps the listener for the events of that name that the Flutter side sends. */
    public void addEventListener(String name, EventListener listener) {
        eventListeners.put(name, listener);
    }

    /** Sends an event to the Flutter side; nothing listens without an engine. */
    public void sendEvent(String name, Map args) {
    }

    public interface ActionAfterRegistered {
        void onChannelRegistered(FlutterBoostPlugin channel);
    }

    public interface EventListener {
        void onEvent(String name, Map args);
    }
}
