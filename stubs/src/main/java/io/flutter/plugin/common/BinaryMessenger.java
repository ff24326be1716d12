// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (not served by any
// registry): one side of the link between the app's native code and the Dart app. The engine is
// not rebuilt here, so messages are passed as objects on the calling thread instead of as encoded
// bytes; a message sent on one side reaches the handler set for that channel on the other side.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a message to the other side; callback (may be null) gets the reply, null when no handler is set there. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or with null clears) the handler for messages that the other side sends on channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
