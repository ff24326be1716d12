/*
 * Sends a batch of log lines to the server with a synchronous POST, and an interceptor
 * gzip-compresses the request body. The URL is built from the "http-status" and "API_HOST"
 * preferences plus "/log_zip". The JSON reply decides the result: its "code" selects success, and
 * its "now" field goes to SyncTimeHelper to correct the local clock offset. In debug mode the
 * payload is also written to upload_temp.txt in the log folder.
 */
package cn.dalvotix.logger.internal;

import cn.dalvotix.logger.YLog;
import cn.dalvotix.logger.util.FileIOUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

public class LogSendCenter {

    /**
     * Declares text/plain; the body is newline-separated JSON records.
     */
    public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");

    /**
     * One client per instance; the interceptor compresses every request body this client sends.
     */
    private OkHttpClient client = new OkHttpClient().newBuilder().retryOnConnectionFailure(true).addInterceptor(new GzipRequestInterceptor()).build();


    /**
     * Codes 8002, 8003 and 8004 are logged and then reported as a successful upload, just like
     * code 0.
     */
    private boolean collectError(int code){
        boolean error = (code == 8002 || code == 8003 || code == 8004);
        if(error){
            YLog.type(LogType.COMMON).tag("APM").e("AMP UPLOAD ERROR! " + code);
        }
        return error;
    }
    /**
     * 获取上传地址
     * @return
     */
    private String getUploadUrl(){
        // The WMS server of the app's host setting (http-status + API_HOST) takes the logs.
        return SharedPref.getString("http-status", "") + SharedPref.getString("API_HOST", "") + "/log_zip";
    }

    /**
     * Blocks the calling thread until the response arrives. Returns true for code 0 or any code
     * accepted by collectError; a missing "code" reads as 0 through optInt and so also counts as
     * success. A body that is not JSON, or no body at all, yields false, and network failures
     * surface as IOException.
     */
    private boolean postData(String url, String lines) throws IOException {
        if(YLog.sLogConfig.isDebug()) FileIOUtils.writeFileFromString(YLog.sLogConfig.getFolder() + "/upload_temp.txt" , lines);
        RequestBody body = RequestBody.create(TEXT_PLAIN, lines);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //同步请求
        Response response = client.newCall(request).execute();
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            String resultString = responseBody.string();
            try {
                YLog.type(LogType.LOGCAT).i("upload-result: " + resultString);
                JSONObject result = new JSONObject(resultString);
                int code = result.optInt("code");
                // A missing "now" reads as 0, which receiveServerTime ignores.
                SyncTimeHelper.receiveServerTime(result.optLong("now"));
                return code == 0 || collectError(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean upload(String lines) throws IOException {
        return postData(getUploadUrl(),lines);
    }

    final class GzipRequestInterceptor implements Interceptor {
        // 方式二（原始Request的方式）
        private RequestBody forceContentLength(final RequestBody requestBody) throws IOException {
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return requestBody.contentType();
                }

                @Override
                public long contentLength() {
                    return buffer.size();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    sink.write(buffer.snapshot());
                }
            };
        }

        // 方式一（采用chunked 方式）
        private RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // Returning -1 makes OkHttp send the body with chunked transfer encoding.
                    return -1; // 无法知道压缩后的数据大小
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing flushes the compressor and writes the gzip trailer; without it the
                    // compressed stream would be incomplete.
                    gzipSink.close();
                }
            };
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests without a body, and those that already declare an encoding, pass through
            // unchanged, so a body is never compressed twice.
            if (request.body() == null || request.header("Content-Encoding") != null) {
                return chain.proceed(request);
            }
            // 方式一: 采用chunked传输方式
            request = request.newBuilder()
                    .method(request.method(), gzip(request.body()))
                    .build();

            return chain.proceed(request);
        }
    }

}
