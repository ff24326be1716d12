/*
 * JSON envelope that ApmNetworkCollector parses from each response body for its code, message and
 * server time.
 */
package cn.dalvotix.libbase.network

import cn.dalvotix.libbase.base.KeepAttr
import com.google.gson.JsonElement

class BaseNetResponse : KeepAttr {

    var data: JsonElement? = null
        private set

    val message:String? = ""

    val code:Int? = 0

    val now:Long? = 0
}
