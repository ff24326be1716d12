/*
 * Default manager with an empty base url, and new empty header and parameter maps made on each
 * call, so nothing carries between requests.
 */
package cn.zenviro.android.corehttp.entrance

object CoreHttpManager : BaseHttpManager() {
    override fun dynamicCommonParams(): MutableMap<String, String> {
        return mutableMapOf<String, String>()
    }

    override fun dynamicBaseUrl(): String {
        return ""
    }

    override fun dynamicHeaders(): MutableMap<String, String> {
        return mutableMapOf<String, String>()
    }
}
