// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor (not served by
// any registry): no Dart code runs here; the executor is the native side of the engine's
// messenger, and getDartSide() is the other end, for whatever plays the Dart app (tests, demos).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final DartMessenger dartMessenger = new DartMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return dartMessenger.nativeSide;
    }

    /** The Dart app's end: channels made on it talk to the channels the native code makes on this executor. */
    public BinaryMessenger getDartSide() {
        return dartMessenger.dartSide;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        dartMessenger.nativeSide.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        dartMessenger.nativeSide.setMessageHandler(channel, handler);
    }
}
