/*
 * Sends the token refresh request for non-app builds: it creates a RestService from the shared
 * Retrofit instance, posts the wrapped body to the url held by HttpCreate and passes the
 * observable to requestActual.
 */
package cn.dalvotix.libbase.member.utils

import cn.dalvotix.libbase.network.HttpCreate
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.RestService
import cn.dalvotix.libbase.network.RetrofitWrap

class RefreshAccessTokenHttpCreate(private val body: RequestBodyWrapper<*>, private val path: String) : HttpCreate<Any>(path) {
    override fun createRestService() {
        val observable = RetrofitWrap.getInstance().create(RestService::class.java).post(url, body)
        requestActual(observable)
    }
}
