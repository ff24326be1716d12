/*
 * Opens the update dialog when Flutter sends an "update" call. The version, description, download
 * url and force flag are copied into an UpdateMsgBean, which is shown in an UpdateBottomDialog on
 * the stored Activity. registerWith must run before any call, since it sets the shared lateinit
 * mContext that the dialog is built on.
 */
package cn.dalvotix.wms.plugin

import android.app.Activity

import cn.dalvotix.libbase.update.UpdateBottomDialog
import cn.dalvotix.libbase.update.UpdateMsgBean

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

class FlutterUpdatePlugin : MethodCallHandler {

    companion object {
        const val CHANNEL = "flutter.yhwms/update"
        lateinit var mContext: Activity

        @JvmStatic
        fun registerWith(registrar: Registrar, context: Activity) {
            val channel = MethodChannel(registrar.messenger(), CHANNEL)
            val instance = FlutterUpdatePlugin()
            channel.setMethodCallHandler(instance)
            mContext = context
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "update" -> {
                val version: String = call.argument("version") ?: ""
                val desc: String = call.argument("desc") ?: ""
                val url: String = call.argument("url") ?: ""
                // force arrives as an Int and defaults to 0 when absent. It is copied into the
                // bean unchanged for the dialog to act on.
                val force: Int = call.argument("force") ?: 0
                val updateBean = UpdateMsgBean()
                updateBean.url = url
                updateBean.version = version
                updateBean.desc = desc
                updateBean.force = force
                UpdateBottomDialog(mContext, updateBean).show()
                // The reply is sent once the dialog is shown, not after the user responds to it.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
