package cn.zenviro.android.corehttp.entrance

object CoreHttpExtendManager : BaseHttpManager() {

    /**
     * 应对多项目情况，比如
     * 一个项目 难以从头到尾只用一个域名
     * 情景一：V1 接口和  V2 接口内容不同，迭代变成V2版本 比如  DoctorAPI 、DoctorAPIV2
     * 情景二：2中的其他域名
     *
     * 使用流程
     * 就是在要使用的APP build：
     * CoreHttpExtendManager.creat(DoctorAPI,headers = mutableMapOf<String, String>( "api-boom-auth" to "<AUTH_TOKEN>",
     *                                          "api-boom-auth-A" to "<AUTH_VALUE_A>",
     *                                          "api-boom-auth-B" to "<AUTH_VALUE_B>"))
     * 然后使用manager 调取请求
     *
     * object 持有了数据，CoreHttpExtendManager 提供了一些对外的方法
     * 方法都继承父类，都是为了使用 object 持有的变量~~
     */

    var baseUrl: String = ""
    /**
     * These live on a singleton, so every caller of this manager shares them.
     */
    var commonParams: MutableMap<String, String> = mutableMapOf<String, String>()
    var headers: MutableMap<String, String> = mutableMapOf<String, String>()


    /**
     * Replaces all three values on the shared object, so later requests from anywhere use them.
     * The maps are kept by reference, so the caller's later edits show up in requests. Returns
     * this for chaining.
     */
    fun creat(baseUrl: String = "",
              commonParams: MutableMap<String, String> = mutableMapOf<String, String>(),
              headers: MutableMap<String, String> = mutableMapOf<String, String>()): BaseHttpManager {
        this.baseUrl = baseUrl
        this.commonParams = commonParams
        this.headers = headers
        return this
    }

    override fun dynamicBaseUrl(): String {
        return baseUrl
    }

    override fun dynamicHeaders(): MutableMap<String, String> {
        return headers
    }

    override fun dynamicCommonParams(): MutableMap<String, String> {
        return commonParams
    }
}
