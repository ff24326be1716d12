/*
 * Posts a system notification each time Flutter sends a "notification" call, and tapping it
 * reopens the stored Activity. registerWith must run before any call: it binds a new handler to
 * the channel and stores the Activity in the companion's lateinit mContext, which later supplies
 * the launch intent. The notification is silent, cancels itself when tapped, and gets its id from
 * a per-instance counter.
 */
package cn.dalvotix.wms.plugin

import android.app.Activity
import android.app.PendingIntent

import androidx.core.app.NotificationCompat

import cn.dalvotix.wms.R

import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.Utils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/**
 * 消息通知
 */
class FlutterNotificationPlugin : MethodCallHandler {

    /**
     * Counter for notification ids, starting at 0. Each registerWith builds a new instance, so
     * registering again starts a fresh counter at 0.
     */
    private var id: Int = 0

    companion object {
        const val CHANNEL = "flutter.yhwms/notification"

        lateinit var mContext: Activity

        @JvmStatic
        fun registerWith(registrar: Registrar, context: Activity) {
            val channel = MethodChannel(registrar.messenger(), CHANNEL)
            val instance = FlutterNotificationPlugin()
            channel.setMethodCallHandler(instance)
            mContext = context
        }
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "notification" -> {
                val title: String = call.argument("title") ?: ""
                val content: String = call.argument("content") ?: ""
                val payload: String = call.argument("payload") ?: ""
                // The post-increment hands out the current value and then raises it, so the first
                // call gets 0 and the second gets 1. That one number is the notification id, the
                // "id" extra and the PendingIntent request code.
                val notifyId = id++
                NotificationUtils.notify(notifyId, Utils.Consumer<NotificationCompat.Builder> { builder ->
                    mContext.intent.putExtra("id", notifyId)
                    // Every notification builds its PendingIntent with its own id as request code,
                    // so each posted notification keeps its own extras.
                    builder.setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setSilent(true)
                            .setContentIntent(PendingIntent.getActivity(mContext, notifyId, mContext.intent, PendingIntent.FLAG_UPDATE_CURRENT))
                            .setAutoCancel(true)

                })
                // The reply goes out as soon as the notification is requested, with null as its
                // value.
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

}
