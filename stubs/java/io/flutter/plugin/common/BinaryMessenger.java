// Stand-in for the Flutter engine's BinaryMessenger: what carries platform-channel messages between
// Dart and the app. No Flutter engine runs here.
package io.flutter.plugin.common;

/**
 * No methods here, unlike Flutter's send and setMessageHandler.
 */
public interface BinaryMessenger {
}
