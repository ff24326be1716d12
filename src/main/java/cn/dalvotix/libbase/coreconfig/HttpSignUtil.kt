/*
 * Picks the old-server or the current signing routine from Security according to isOld.
 */
package cn.dalvotix.libbase.coreconfig

import cn.dalvotix.libbase.network.Security

object HttpSignUtil {

    fun getSign(params: String, isOld: Boolean): String {
        if (isOld) {
            return Security.oldServerSignParams(params)
        } else {
            return Security.signParams(params)
        }
    }
}
