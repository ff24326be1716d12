/*
 * Issues a GET request on the WMS client from RetrofitWrap and hands the resulting Flowable to
 * requestActual. Query parameters come from the options map.
 */
package cn.dalvotix.libbase.network;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * GET请求
 */
public final class HttpGetCreate<T> extends HttpCreate {
    public HttpGetCreate(String url) {
        super(url);
    }

    public HttpGetCreate(String url, Map options) {
        super(url, options);
    }

    public HttpGetCreate(String url, Object model) {
        super(url, model);
    }

    public HttpGetCreate(HttpOnSubscribe subscribe) {
        super(subscribe);
    }

    @Override
    protected void createRestService() {
        // getInstance is asked on every request, so a changed API_HOST applies to the next call.
        RestService service = RetrofitWrap.getInstance().create(RestService.class);
        Flowable<ResponseBody> flowable;
        // Non-empty options pass through filterNullValue as query parameters. Null or empty
        // options use the single-argument get(url).
        if (options != null && !options.isEmpty()) {
            flowable = service.get(url, filterNullValue(options));
        } else {
            flowable = service.get(url);
        }
        requestActual(flowable);
    }
}
