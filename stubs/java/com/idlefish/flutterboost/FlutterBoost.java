// Stand-in for flutter_boost's entry point (FlutterBoost): the one instance and its channel to
// the Flutter side (see FlutterBoostPlugin). No Flutter engine runs here.
package com.idlefish.flutterboost;

public class FlutterBoost {

    private static final FlutterBoost instance = new FlutterBoost();

    private final FlutterBoostPlugin channel = new FlutterBoostPlugin();

    public static FlutterBoost instance() {
        return instance;
    }

    public FlutterBoostPlugin channel() {
        return channel;
    }
}
