// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel (not served by any
// registry): when the other side listens on the channel name, the StreamHandler's onListen gets
// an EventSink whose success/error/endOfStream reach that listener; cancel calls onCancel.
// listen/cancel are the Dart app's half (receiveBroadcastStream().listen / cancel in Dart).
package io.flutter.plugin.common;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
    private static final String TAG = "EventChannel#";

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    /** Listens on the other side's stream: its events go to events; a refused listen arrives as an error. */
    public void listen(Object arguments, final EventSink events) {
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                if (message == null) {
                    messenger.setMessageHandler(name, null);
                    events.endOfStream();
                } else {
                    Envelope envelope = (Envelope) message;
                    if (envelope.success) {
                        events.success(envelope.result);
                    } else {
                        events.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
                    }
                }
                reply.reply(null);
            }
        });
        // A refused or unanswered listen goes to events.error here; in Dart, the failed listen
        // call is reported through FlutterError and the stream gets no error.
        messenger.send(name, new MethodCall("listen", Envelope.copy(arguments)), new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                if (reply == null) {
                    events.error("error", "No stream handler for channel " + name, null);
                } else if (!((Envelope) reply).success) {
                    Envelope envelope = (Envelope) reply;
                    events.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
                }
            }
        });
    }

    /** Stops listening on the other side's stream. */
    public void cancel(Object arguments) {
        messenger.setMessageHandler(name, null);
        messenger.send(name, new MethodCall("cancel", Envelope.copy(arguments)), null);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
        private final StreamHandler handler;
        private final AtomicReference<EventSink> activeSink = new AtomicReference<>(null);

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
            MethodCall call = (MethodCall) message;
            if (call.method.equals("listen")) {
                onListen(call.arguments, reply);
            } else if (call.method.equals("cancel")) {
                onCancel(call.arguments, reply);
            } else {
                reply.reply(null);
            }
        }

        private void onListen(Object arguments, BinaryMessenger.BinaryReply reply) {
            EventSink eventSink = new EventSinkImplementation();
            EventSink oldSink = activeSink.getAndSet(eventSink);
            if (oldSink != null) {
                // A new listen replaces the stream that was active.
                try {
                    handler.onCancel(null);
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to close existing event stream", e);
                }
            }
            try {
                handler.onListen(arguments, eventSink);
                reply.reply(Envelope.success(null));
            } catch (RuntimeException e) {
                activeSink.set(null);
                Log.e(TAG + name, "Failed to open event stream", e);
                reply.reply(Envelope.error("error", e.getMessage(), null));
            }
        }

        private void onCancel(Object arguments, BinaryMessenger.BinaryReply reply) {
            EventSink oldSink = activeSink.getAndSet(null);
            if (oldSink != null) {
                try {
                    handler.onCancel(arguments);
                    reply.reply(Envelope.success(null));
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to close event stream", e);
                    reply.reply(Envelope.error("error", e.getMessage(), null));
                }
            } else {
                reply.reply(Envelope.error("error", "No active stream to cancel", null));
            }
        }

        private final class EventSinkImplementation implements EventSink {
            private final AtomicBoolean hasEnded = new AtomicBoolean(false);

            @Override
            public void success(Object event) {
                if (hasEnded.get() || activeSink.get() != this) {
                    return;
                }
                // Here, events go out on the calling thread and any object passes; the engine's
                // messenger must be called on the main thread, and its standard codec throws
                // IllegalArgumentException for values it cannot encode.
                messenger.send(name, Envelope.success(event), null);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (hasEnded.get() || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, Envelope.error(errorCode, errorMessage, errorDetails), null);
            }

            @Override
            public void endOfStream() {
                if (hasEnded.getAndSet(true) || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, null, null);
            }
        }
    }
}
