/*
 * Lets native code call into Flutter over the "native.yhwms/router" channel, the reverse direction
 * from the handler plugins. registerWith stores the channel in routerChannel. Until then,
 * invokeMethod does nothing because of the safe call, and the given callback is never invoked.
 * getArgument turns a QualityControllerProcessedBean into a plain map the channel can carry,
 * choosing the fields by method name.
 */
package cn.dalvotix.wms.plugin

import cn.dalvotix.qualitycontroller.bean.QualityControllerProcessedBean

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import java.util.HashMap

/**
 * 需要跳原生
 */
object NativeFlutterRouterPlugin {
    var routerChannel: MethodChannel? = null
    /**
     * channel
     */
    const val CHANNEL = "native.yhwms/router"

    @JvmStatic
    fun registerWith(messenger: BinaryMessenger) {
        // A later registerWith replaces the stored channel, so calls go to the most recent
        // messenger.
        routerChannel = MethodChannel(messenger, CHANNEL)
    }

    /**
     * 调用
     */
    fun invokeMethod(method: String, argument: Any?, callback: MethodChannel.Result) {
        routerChannel?.invokeMethod(method, getArgument(method, argument), callback)
    }

    /**
     * 获取参数
     */
    fun getArgument(method: String, argument: Any?): Map<String, Any>? {
        // A null argument sends null. Any other argument yields a map, which stays empty for
        // methods other than "Damaged" and "Clearance" or when the argument is not a
        // QualityControllerProcessedBean.
        if (argument == null) return null
        val mapArgument: HashMap<String, Any> = hashMapOf()
        if (method == "Damaged") {
            val value = argument as? QualityControllerProcessedBean
            if (value != null) {
                mapArgument["skucode"] = value.skucode
                mapArgument["companyid"] = value.companyid
                mapArgument["workshopcode"] = value.workshopcode
                mapArgument["locationid"] = value.locationid
            }
        } else if (method == "Clearance") {
            val value = argument as? QualityControllerProcessedBean
            if (value != null) {
                mapArgument["skucode"] = value.skucode
                mapArgument["companyid"] = value.companyid
                mapArgument["workshopcode"] = value.workshopcode
                mapArgument["locationid"] = value.locationid
                // "Clearance" sends the same four fields as "Damaged", plus skuunit and a
                // "standard" entry taken from isStandard.
                mapArgument["skuunit"] = value.skuunit
                mapArgument["standard"] = value.isStandard
            }
        }
        return mapArgument
    }
}
