/*
 * Caches two Retrofit clients. One uses the WMS host read from settings, and the other uses the
 * fixed old-server host. Each client is rebuilt when its base URL changes. Every request passes an
 * interceptor that appends the common query parameters without overriding ones already in the URL.
 * The same interceptor sets User-Agent and the custom headers, and then ApmNetworkCollector runs.
 * Bodies are converted with Gson and calls are exposed as RxJava2 types. hookManagementDomain maps
 * the current WMS host to its management host.
 */
package cn.dalvotix.libbase.network;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.dalvotix.libbase.coreconfig.HttpBaseConfig;
import cn.dalvotix.libbase.coreconfig.CustomHttpHeader;
import cn.dalvotix.libbase.util.WmsPreference;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 封装: WMS 服务地址取自设置 (http-status + API_HOST), 地址改变后重新创建.
 * 每个请求带上公共请求头 (CustomHttpHeader, User-Agent) 和公共参数 (RequestCommonParams, 含 token).
 */
public class RetrofitWrap {
    private static RetrofitWrap sInstance;
    private static RetrofitWrap sOlderServerInstance;

    /**
     * Kept so getInstance can tell whether the current settings still point at this client's host.
     */
    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitWrap(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(HttpConfig.DEFAULT_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(HttpConfig.DEFAULT_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(HttpConfig.DEFAULT_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    HttpUrl.Builder url = original.url().newBuilder();
                    for (Map.Entry<String, String> param : RequestCommonParams.getCommonParameters().entrySet()) {
                        // A parameter already in the URL wins. For example, a request carrying its
                        // own timestamp keeps it, and only platform, v and access_token are added
                        // when absent.
                        if (original.url().queryParameter(param.getKey()) == null) {
                            url.addQueryParameter(param.getKey(), param.getValue());
                        }
                    }
                    // Common parameters are read per request, so a token set after login is used
                    // without rebuilding the client.
                    Request.Builder request = original.newBuilder().url(url.build())
                            .header("User-Agent", UserAgentUtil.generateUserAgent());
                    for (Map.Entry<String, String> header : CustomHttpHeader.getHeaderMap().entrySet()) {
                        // header replaces any earlier value instead of adding a second one. A null
                        // custom value is sent as an empty string because OkHttp rejects null
                        // header values.
                        request.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .addInterceptor(new ApmNetworkCollector())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitWrap getInstance() {
        String url = wmsBaseUrl();
        // The URL is recomputed on every call, so a changed setting builds a new client. Callers
        // still holding the previous instance keep using the old host.
        if (sInstance == null || !sInstance.baseUrl.equals(url)) {
            sInstance = new RetrofitWrap(url);
        }
        return sInstance;
    }

    public static synchronized RetrofitWrap getOlderServerInstance() {
        // The slash is appended because Retrofit requires a base URL that ends in a slash.
        String url = HttpConfig.OLD_SERVER_DEFAULT_HOST + "/";
        if (sOlderServerInstance == null || !sOlderServerInstance.baseUrl.equals(url)) {
            sOlderServerInstance = new RetrofitWrap(url);
        }
        return sOlderServerInstance;
    }

    /**
     * 把正式环境的 management 域名换成当前 WMS 环境 (API_HOST) 对应的域名.
     */
    public static String hookManagementDomain(String managementDomain) {
        String host = WmsPreference.instance().getString("API_HOST");
        String[][] env = {
                {HttpConfig.T1_WMS_DOMIAN, HttpConfig.T1_MANAGEMENT_DOMIAN},
                {HttpConfig.STAGE_WMS_DOMIAN, HttpConfig.STAGE_MANAGEMENT_DOMIAN},
                {HttpConfig.QA3_WMS_DOMIAN, HttpConfig.QA3_MANAGEMENT_DOMIAN},
                {HttpConfig.QA2_WMS_DOMIAN, HttpConfig.QA2_MANAGEMENT_DOMIAN},
                {HttpConfig.PRODUCT_WMS_DOMIAN, HttpConfig.PRODUCT_MANAGEMENT_DOMIAN}};
        for (String[] pair : env) {
            // Matching is exact string equality against API_HOST. When nothing matches, the
            // argument comes back unchanged.
            if (pair[0].equals(host)) {
                return pair[1];
            }
        }
        return managementDomain;
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    private static String wmsBaseUrl() {
        String url = new HttpBaseConfig().getBaseUrl();
        // An empty API_HOST ignores HttpBaseConfig and uses the configured scheme plus the default
        // WMS domain.
        if (TextUtils.isEmpty(WmsPreference.instance().getString("API_HOST"))) {
            url = HttpConfig.HTTP_STATUS + HttpConfig.DEFAULT_WMS_DOMIAN;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
