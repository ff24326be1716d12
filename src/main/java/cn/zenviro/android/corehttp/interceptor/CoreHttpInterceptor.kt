package cn.zenviro.android.corehttp.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Redeclares intercept of Interceptor.
 */
interface CoreHttpInterceptor : Interceptor {
    /**
     * intercept
     * @param chain Chain
     * @return Response
     */
    override fun intercept(chain: Interceptor.Chain): Response
}
