/*
 * Declares the Retrofit endpoints that the request managers call, and each one takes its target
 * through @Url. GET methods send their parameters as a query string, while POST methods send them
 * as the body. Methods typed ResponseBody return the raw payload, and the others parse it into
 * CoreHttpBaseModle.
 */
package cn.zenviro.android.corehttp.service

import cn.zenviro.android.corehttp.util.CoreHttpBaseModle

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CoreHttpRequestService {


    @GET
    fun get(@Url url: String, @QueryMap params: Map<String, Any>? = mutableMapOf()): Observable<ResponseBody>?

    @GET
    fun getByMap(@Url url: String, @QueryMap params: Map<String, Any>? = mutableMapOf()): Observable<CoreHttpBaseModle>?

    @POST
    fun postByMap(@Url url: String, @Body params: Map<String, Any>? = null): Observable<CoreHttpBaseModle>?

    @POST
    fun postByModle(@Url url: String, @Body params: Any? = null): Observable<CoreHttpBaseModle>?

    @POST
    fun postByNonStandard(@Url url: String, @Body params: Map<String, Any>? = mutableMapOf()): Observable<ResponseBody>

    /**
     * Returns a Call rather than an Observable, so the caller chooses when and on which thread it
     * runs.
     */
    @POST
    fun syncPostByModel(@Url url: String, @Body params: Any? = null): retrofit2.Call<ResponseBody>

    @POST
    fun uploadSingleFile(@Url url: String, @QueryMap map: Map<String, Any>? = mutableMapOf(), @Body params: RequestBody? = null): retrofit2.Call<CoreHttpBaseModle>
}
