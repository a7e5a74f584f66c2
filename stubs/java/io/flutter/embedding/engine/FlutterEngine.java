// Stand-in for the Flutter engine's FlutterEngine: one running Dart program and the executor whose
// messenger carries the platform channels. The engine itself is not built here, so nothing creates
// one (FlutterBoost.engineProvider() answers null).
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

/**
 * Default constructor here; Flutter's FlutterEngine constructors all take a Context.
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
