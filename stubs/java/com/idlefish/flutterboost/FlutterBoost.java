// Stand-in for flutter_boost's entry point (FlutterBoost): the one instance, its start with the
// application, its container manager and its channel to the Flutter side (see FlutterBoostPlugin).
// No Flutter engine runs here: no engine is ever created, so no Flutter page is drawn and the
// container manager holds no container.
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.interfaces.IContainerManager;
import com.idlefish.flutterboost.interfaces.IContainerRecord;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {

    private static final FlutterBoost instance = new FlutterBoost();

    private final FlutterBoostPlugin channel = new FlutterBoostPlugin();

    public static FlutterBoost instance() {
        return instance;
    }

    private final IContainerManager containerManager = new IContainerManager() {
        @Override
        public IContainerRecord getCurrentTopRecord() {
            // Containers are Flutter pages, which need the engine; none is ever open here.
            return null;
        }
    };

    public FlutterBoostPlugin channel() {
        return channel;
    }

    /** Starts flutter_boost for the application: here there is no engine to start or pages to host. */
    public void init(Application application) {
    }

    /** The running Flutter engine: none, as no engine is built here. */
    public FlutterEngine engineProvider() {
        return null;
    }

    public IContainerManager containerManager() {
        return containerManager;
    }
}
