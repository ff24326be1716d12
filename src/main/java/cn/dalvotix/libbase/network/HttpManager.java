/*
 * Static entry points that build request objects. Each get overload returns a new HttpGetCreate
 * and each post overload returns a new HttpPostCreate, passing the URL and any options map, model
 * or subscribe callback straight to their constructors. Nothing here sends a request. checkNotNull
 * returns its argument, or throws with the given message when the argument is null.
 */
package cn.dalvotix.libbase.network;

import java.util.Map;

/**
 * 工具类，用于创建GET/POST网络请求
 */
public class HttpManager {

    public static HttpCreate<?> get(String url) {
        return new HttpGetCreate(url);
    }

    public static HttpCreate<?> get(String url, Map<String, ?> options) {
        // The raw Map cast lets a Map<String, ?> reach the raw-typed constructor.
        return new HttpGetCreate(url, (Map) options);
    }

    public static <T> HttpCreate<?> get(String url, T model) {
        return new HttpGetCreate(url, model);
    }

    public static HttpCreate<?> post(String url) {
        return new HttpPostCreate(url);
    }

    public static <T extends RequestBodyWrapper> HttpCreate<?> post(String url, T model) {
        return new HttpPostCreate(url, model);
    }

    public static HttpCreate<?> post(String url, Map<String, ?> options) {
        return new HttpPostCreate(url, (Map) options);
    }

    @Deprecated
    public static <T> HttpCreate<?> post(String url, Map<String, ?> options, T model) {
        return new HttpPostCreate(url, (Map) options, model);
    }

    public static <C extends HttpCreate> C create(C create) {
        return create;
    }

    public static <C> HttpCreate<?> create(HttpOnSubscribe<C> subscribe) {
        return new HttpGetCreate(subscribe);
    }

    public static <T> T checkNotNull(T obj, String exceptionMsg) {
        if (obj == null) {
            throw new NullPointerException(exceptionMsg);
        }
        return obj;
    }
}
