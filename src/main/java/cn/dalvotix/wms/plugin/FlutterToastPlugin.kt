/*
 * Shows a native toast when Flutter sends a "toast" call. The "msg" argument, or an empty string
 * when it is absent, goes to UiUtil.showToast. registerWith binds a new handler to the
 * "flutter.yhwms/toast" channel.
 */
package cn.dalvotix.wms.plugin

import cn.dalvotix.libbase.util.UiUtil

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class FlutterToastPlugin : MethodCallHandler {

    companion object {
        const val CHANNEL = "flutter.yhwms/toast"

        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), CHANNEL)
            val instance = FlutterToastPlugin()
            channel.setMethodCallHandler(instance)
        }
    }

    /**
     * Only the "toast" method is handled. Other method names are answered as not implemented.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "toast" -> {
                val msg: String = call.argument("msg") ?: ""
                UiUtil.showToast(msg)
                // The call answers null right after handing the message to showToast. The Dart
                // side learns only that the request was passed on.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
