package cn.zenviro.android.corehttp.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Redeclares intercept with nullable chain and response, so implementations must handle a null
 * chain.
 */
interface CoreHttpInterceptor : Interceptor {
    /**
     * intercept
     * @param chain Chain?
     * @return Response?
     */
    override fun intercept(chain: Interceptor.Chain?): Response?
}
