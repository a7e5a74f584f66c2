// Stand-in for the Flutter engine's DartExecutor: runs the Dart code and is the messenger of its
// platform channels. No Dart code runs here, so no message ever arrives.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
}
