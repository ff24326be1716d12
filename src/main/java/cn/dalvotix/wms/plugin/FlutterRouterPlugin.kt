/*
 * Forwards Flutter's "startNative" calls to MenuOperationFactory.operation, passing the "keyValue"
 * argument and the application instance so native code can act on that key. registerWith binds a
 * new, stateless handler to the "flutter.yhwms/router" channel. Any other method name is answered
 * as not implemented.
 */
package cn.dalvotix.wms.plugin

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.router.MenuOperationFactory

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * 需要跳原生
 */
class FlutterRouterPlugin : MethodCallHandler {

    companion object {
        const val CHANNEL = "flutter.yhwms/router"

        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), CHANNEL)
            val instance = FlutterRouterPlugin()
            channel.setMethodCallHandler(instance)
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "startNative" -> {
                // A missing keyValue becomes an empty string and is still passed on to operation.
                val permission: String = call.argument("keyValue") ?: ""
                MenuOperationFactory.operation(permission, YHWMSApplication.getInstance())
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
