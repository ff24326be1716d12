// Stand-in for the Flutter engine's message dispatch (not served by any registry): the engine
// and its Dart VM are not rebuilt here, so this is a link with two ends, the native side (what
// the app's code uses) and the Dart side (what plays the Dart app). A message sent on one end is
// handed, on the calling thread, to the handler set for that channel on the other end.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

final class DartMessenger {
    private static final String TAG = "DartMessenger";

    final Side nativeSide = new Side("native");
    final Side dartSide = new Side("dart");

    DartMessenger() {
        nativeSide.peer = dartSide;
        dartSide.peer = nativeSide;
    }

    static final class Side implements BinaryMessenger {
        private final String label;
        private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
        private Side peer;

        Side(String label) {
            this.label = label;
        }

        @Override
        public void send(String channel, Object message, final BinaryReply callback) {
            final AtomicBoolean done = new AtomicBoolean(false);
            BinaryReply reply = new BinaryReply() {
                @Override
                public void reply(Object answer) {
                    if (done.getAndSet(true)) {
                        throw new IllegalStateException("Reply already submitted");
                    }
                    if (callback != null) {
                        callback.reply(answer);
                    }
                }
            };
            BinaryMessageHandler handler = peer.handlers.get(channel);
            if (handler == null) {
                reply.reply(null);
                return;
            }
            try {
                handler.onMessage(message, reply);
            } catch (RuntimeException e) {
                Log.e(TAG, "Uncaught exception in " + peer.label + " handler of channel " + channel, e);
                if (!done.get()) {
                    reply.reply(null);
                }
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
