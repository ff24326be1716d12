/*
 * Classifies an API host string by exact equality against three fixed groups of five hostnames
 * each: a base host plus its qa3, qa2, stage and t1 variants. CustomHttpHeader uses the result to
 * pick the X-YH-APP value. Matching is case-sensitive and includes no port or scheme, so
 * "management.shop.example:443" returns false.
 */
package cn.dalvotix.libbase.coreconfig

object HostUtil {
    fun isToShopHost(urlHost: String): Boolean {
        return ("dealer-api.shop.example" == urlHost
            || "dealer-api-qa3.shop.example" == urlHost
            || "dealer-api-qa2.shop.example" == urlHost
            || "dealer-api-stage.shop.example" == urlHost
            || "dealer-api-t1.shop.example" == urlHost)
    }

    fun isSuperPartnerHost(urlHost: String): Boolean {
        return ("partner-common.shop.example" == urlHost
            || "partner-common-qa3.shop.example" == urlHost
            || "partner-common-qa2.shop.example" == urlHost
            || "partner-common-stage.shop.example" == urlHost
            || "partner-common-t1.shop.example" == urlHost)
    }

    fun isManagementHost(urlHost: String): Boolean {
        return ("management.shop.example" == urlHost
            || "management-qa3.shop.example" == urlHost
            || "management-qa2.shop.example" == urlHost
            || "management-stage.shop.example" == urlHost
            || "management-t1.shop.example" == urlHost)
    }
}
