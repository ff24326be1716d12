/*
 * Gives Flutter access to WmsPreference storage over a method channel. Each call names its key in
 * "keyValue" and, for setters, the value in "valueData". Setters write and then reply null,
 * getters reply with whatever WmsPreference returns, and the clear and remove calls hand bulk
 * removal to WmsPreference. The handler keeps no state of its own, so all data lives in
 * WmsPreference.
 */
package cn.dalvotix.wms.plugin

import cn.dalvotix.libbase.util.WmsPreference

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * sp相关
 */
class FlutterSpPlugin : MethodCallHandler {

    companion object {
        const val CHANNEL = "flutter.yhwms/sp"

        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), CHANNEL)
            val instance = FlutterSpPlugin()
            channel.setMethodCallHandler(instance)
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "setCustomerHeader" -> {
                // In every branch, a missing keyValue falls back to an empty string and is still
                // handed to WmsPreference rather than rejected.
                val key: String = call.argument("keyValue") ?: ""
                val value: String = call.argument("valueData") ?: ""
                // The custom header is stored as two fixed entries, the name under
                // "CustomerHeaderK" and the value under "CustomerHeaderV". The "keyValue" argument
                // here is the header name, not a storage key.
                WmsPreference.instance().setString("CustomerHeaderK", key)
                WmsPreference.instance().setString("CustomerHeaderV", value)
                result.success(null)
            }
            "setBool" -> {
                val key: String = call.argument("keyValue") ?: ""
                // valueData is read as a nullable Boolean, so an absent or null value stores
                // false.
                val value: Boolean? = call.argument("valueData")
                WmsPreference.instance().setBool(key, value ?: false)
                result.success(null)
            }
            "getBool" -> {
                val key: String = call.argument("keyValue") ?: ""
                // The stored value is passed back unchanged, so the Dart side receives whatever
                // WmsPreference.getBool returns.
                result.success(WmsPreference.instance().getBool(key))
            }
            "setString" -> {
                val key: String = call.argument("keyValue") ?: ""
                val value: String = call.argument("valueData") ?: ""
                WmsPreference.instance().setString(key, value)
                result.success(null)
            }
            "getString" -> {
                val key: String = call.argument("keyValue") ?: ""
                result.success(WmsPreference.instance().getString(key))
            }
            "setInt" -> {
                val key: String = call.argument("keyValue") ?: ""
                // An absent valueData writes 0.
                val value: Int = call.argument("valueData") ?: 0
                WmsPreference.instance().setInt(key, value)
                result.success(null)
            }
            "getInt" -> {
                val key: String = call.argument("keyValue") ?: ""
                result.success(WmsPreference.instance().getInt(key))
            }
            "clear" -> {
                WmsPreference.instance().clearSpCache()
                result.success(null)
            }
            "removeUserInfo" -> {
                WmsPreference.instance().removeUserData()
                result.success(null)
            }
            "removeWareHouseInfo" -> {
                WmsPreference.instance().removeWarehouseInfo()
                result.success(null)
            }
            "removeCustomHeader" -> {
                WmsPreference.instance().removeCustomHeader()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

}
