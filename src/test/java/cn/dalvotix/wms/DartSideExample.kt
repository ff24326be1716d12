package cn.dalvotix.wms

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Plays the Dart app, which is not in this repo: the channel calls it sends to the native side and
 * its handlers for the calls the native side sends to it, on the Dart end of the engine's messenger
 * (engine.getDartExecutor().getDartSide()).
 */
class DartSideExample(private val messenger: BinaryMessenger) {

    constructor(engine: FlutterEngine) : this(engine.dartExecutor.dartSide)

    /** The answer to one call: success(value), error(code), notImplemented, or none (yet). */
    class Reply : MethodChannel.Result {
        @Volatile var done = false
        @Volatile var value: Any? = null
        @Volatile var errorCode: String? = null
        @Volatile var notImplemented = false

        override fun success(result: Any?) { value = result; done = true }
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { this.errorCode = errorCode; done = true }
        override fun notImplemented() { notImplemented = true; done = true }
    }

    fun call(channel: String, method: String, arguments: Any? = null): Reply =
            Reply().also { MethodChannel(messenger, channel).invokeMethod(method, arguments, it) }

    /** flutter.yhwms/sp: what Dart keeps in the native preferences (keyValue, valueData). */
    fun sp(method: String, key: String? = null, value: Any? = null): Reply =
            call("flutter.yhwms/sp", method, if (key == null) null else mapOf("keyValue" to key, "valueData" to value))

    /** Dart's first calls: the WMS server the native screens talk to (HttpBaseConfig) and its login key. */
    fun pointAt(scheme: String, host: String, publicKey: String) {
        sp("setString", "http-status", scheme)
        sp("setString", "API_HOST", host)
        sp("setString", "PUBLIC_KEY", publicKey)
    }

    /** A menu tile on the Dart home page: opens the native job of the menu permission. */
    fun startNative(permission: String): Reply = call("flutter.yhwms/router", "startNative", mapOf("keyValue" to permission))

    /** Dart's handler for the calls the native side makes on a channel; answers with handler's value. */
    fun handle(channel: String, handler: (MethodCall) -> Any?) {
        MethodChannel(messenger, channel).setMethodCallHandler { call, result -> result.success(handler(call)) }
    }

    /** receiveBroadcastStream().listen in Dart: every event of the native stream goes to onEvent. */
    fun listen(channel: String, onEvent: (Any?) -> Unit) {
        EventChannel(messenger, channel).listen(null, object : EventChannel.EventSink {
            override fun success(event: Any?) = onEvent(event)
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = onEvent(errorCode)
            override fun endOfStream() {}
        })
    }
}
