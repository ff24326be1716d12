/*
 * Builds a POST call through the Retrofit RestService and passes the resulting Flowable to
 * requestActual from HttpCreate. The url, options and model fields are set by the superclass
 * constructor each constructor here calls.
 */
package cn.dalvotix.libbase.network;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * POST请求
 */
public final class HttpPostCreate<T> extends HttpCreate {
    @Deprecated
    public HttpPostCreate(String url, Map options, Object model) {
        super(url, options, model);
    }

    public HttpPostCreate(String url) {
        super(url);
    }

    public HttpPostCreate(String url, Map options) {
        super(url, options);
    }

    public HttpPostCreate(String url, Object model) {
        super(url, model);
    }

    @Override
    protected void createRestService() {
        RetrofitWrap retrofitWrap = RetrofitWrap.getInstance();
        Flowable<ResponseBody> flowable;
        // Four cases decide the overload. Model plus non-empty options sends a query map and a
        // body; model alone sends only the body; options alone send only a query map; neither
        // gives a bare POST. An empty map counts as no options.
        if (model != null) {
            // A model that is already a RequestBody is sent as is; any other object is wrapped in
            // RequestBodyWrapper.
            RequestBody requestBody = model instanceof RequestBody
                    ? (RequestBody) model
                    : new RequestBodyWrapper(model);
            if (options != null && !options.isEmpty()) {
                flowable = retrofitWrap.create(RestService.class)
                        .post(url, filterNullValue(options), requestBody);
            } else {
                flowable = retrofitWrap.create(RestService.class)
                        .post(url, requestBody);
            }
        } else {
            if (options != null && !options.isEmpty()) {
                flowable = retrofitWrap.create(RestService.class)
                        .post(url, filterNullValue(options));
            } else {
                flowable = retrofitWrap.create(RestService.class)
                        .post(url);
            }
        }
        requestActual(flowable);
    }
}
