/*
 * Builds the custom HTTP headers for each request from values kept in WmsPreference. getHeaderMap
 * sets the content type, an X-YH-APP value chosen by build mode and stored API host, the warehouse
 * id, and one optional user-defined header. setCustomerHeader stores that user header, and both
 * getHeaderMap and getCustomizedHeader read it back from the CustomerHeaderK and CustomerHeaderV
 * keys.
 */
package cn.dalvotix.libbase.coreconfig

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.network.CustomHttpHeaderUtil
import cn.dalvotix.libbase.util.AppBuildConfig
import cn.dalvotix.libbase.util.JsonUtil
import cn.dalvotix.libbase.util.WmsPreference

object CustomHttpHeader {
    @JvmStatic
    fun getHeaderMap(): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        headers.put("Content-Type", "application/json; charset=UTF-8")
        val urlHost = WmsPreference.instance().getString("API_HOST")
        // The WMS-as-app build check wins first. Otherwise a stored host that matches any HostUtil
        // group gets the super-partner params, and any other host, including an empty one, gets
        // the default params.
        val yhAppTypeHeader: String = when {
            AppBuildConfig.isWmsAsApp() -> {
                CustomHttpHeaderUtil.addHeaderParams()
            }
            HostUtil.isSuperPartnerHost(urlHost) || HostUtil.isToShopHost(urlHost) || HostUtil.isManagementHost(urlHost) -> {
                CustomHttpHeaderUtil.addSuperPartnerHeaderParams()
            }
            else -> {
                CustomHttpHeaderUtil.addHeaderParams()
            }
        }

        headers.put("X-YH-APP", yhAppTypeHeader)
        headers.put("X-YH-WMS-WHID", WmsPreference.instance().getWareHouseId())

        val customheaderK = WmsPreference.instance().getString("CustomerHeaderK")
        val customheaderV = WmsPreference.instance().getString("CustomerHeaderV")
        // An empty stored key skips the custom header, but a key with an empty value is still
        // added.
        if (customheaderK.isNotEmpty()) {
            headers.put(customheaderK, customheaderV)
        }
        return headers
    }

    @JvmStatic
    fun setCustomerHeader(key: String, value: String) {
        val map = ArrayMap<String, String>()
        map[key] = value
        // Only the emptiness of this JSON is checked later; getCustomizedHeader takes the actual
        // pair from the two plain keys set below.
        WmsPreference.instance().setCustomHeader(JsonUtil.toJson(map))

        WmsPreference.instance().setString("CustomerHeaderK", key)
        WmsPreference.instance().setString("CustomerHeaderV", value)
    }

    @JvmStatic
    fun getCustomizedHeader(): Map<String, String>? {
        val headerStr = WmsPreference.instance().getCustomHeader()
        // Returns null when no JSON was ever stored, but an empty map when the stored key is
        // empty.
        if (!TextUtils.isEmpty(headerStr)) {
            val headers = LinkedHashMap<String, String>()
            val customheaderK = WmsPreference.instance().getString("CustomerHeaderK")
            val customheaderV = WmsPreference.instance().getString("CustomerHeaderV")
            if (customheaderK.isNotEmpty()) {
                headers.put(customheaderK, customheaderV)
            }
            return headers
        }
        return null
    }
}
