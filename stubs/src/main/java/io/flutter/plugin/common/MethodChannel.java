// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodChannel (not served by any
// registry): invokeMethod on one side of a messenger reaches the MethodCallHandler set for the
// same channel name on the other side, and its success/error/notImplemented comes back to the
// caller's Result (notImplemented when no handler is set there).
package io.flutter.plugin.common;

import android.util.Log;

public class MethodChannel {
    private static final String TAG = "MethodChannel#";

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        // Unlike the Flutter engine's channel, no codec is used here: the MethodCall object itself
        // goes to the messenger and replies come back as Envelope objects, where the real channel
        // encodes both as byte buffers.
        messenger.send(name, new MethodCall(method, Envelope.copy(arguments)),
                callback == null ? null : new BinaryMessenger.BinaryReply() {
                    @Override
                    public void reply(Object reply) {
                        if (reply == null) {
                            callback.notImplemented();
                            return;
                        }
                        Envelope envelope = (Envelope) reply;
                        if (envelope.success) {
                            callback.success(envelope.result);
                        } else {
                            callback.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
                        }
                    }
                });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                MethodCall call = (MethodCall) message;
                try {
                    handler.onMethodCall(call, new Result() {
                        @Override
                        public void success(Object result) {
                            reply.reply(Envelope.success(result));
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            reply.reply(Envelope.error(errorCode, errorMessage, errorDetails));
                        }

                        @Override
                        public void notImplemented() {
                            reply.reply(null);
                        }
                    });
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to handle method call", e);
                    reply.reply(Envelope.error("error", e.getMessage(), Log.getStackTraceString(e)));
                }
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
