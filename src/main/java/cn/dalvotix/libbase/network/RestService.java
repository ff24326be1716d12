/*
 * Retrofit service whose methods take the full target through @Url, so one interface serves any
 * endpoint, and each method returns a Flowable of the raw body. @QueryMap entries become query
 * parameters even on POST, while @Body sends the RequestBody as the payload.
 */
package cn.dalvotix.libbase.network;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RestService {
    /**
     * 公用post方法
     */
    @POST
    Flowable<ResponseBody> post(@Url String url);

    /**
     * 公用post方法
     */
    @POST
    Flowable<ResponseBody> post(@Url String url, @QueryMap Map<String, Object> options);

    /**
     * 公用post方法
     */
    @POST
    Flowable<ResponseBody> post(@Url String url, @Body RequestBody body);

    /**
     * 公用post方法
     */
    @POST
    Flowable<ResponseBody> post(@Url String url, @QueryMap Map<String, Object> options, @Body RequestBody body);

    /**
     * 公用get方法
     */
    @GET
    Flowable<ResponseBody> get(@Url String url);

    /**
     * 公用get方法
     */
    @GET
    @Headers("Cache-Control: max-age=" + (20000))
    Flowable<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> options);

    /**
     * 文件上传（结合POST注解使用<pre>@Multipart Like file、List<file> and so on<pre/>）
     */
    @Multipart
    @POST
    Flowable upload(@Url String url, @Part("body") RequestBody body, @Part MultipartBody.Part file);


    /**
     * 文件下载（结合GET注解使用）
     */
    @GET
    @Streaming
    Flowable<ResponseBody> downLoad(@Url String url);
}
