/*
 * Keeps the difference between server time and the device clock in sTimeDValue and adds it to
 * local timestamps. The value is loaded from SharedPref when the class initialises. It is updated
 * from a server "now" value received either in upload responses or from syncTime's GET to "/time".
 */
package cn.dalvotix.logger.internal;

import cn.dalvotix.logger.YLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 时间同步类
 */

public class SyncTimeHelper {

    private static final String SP_KEY_TIME_D_VALUE = "key_time_d_value";

    private OkHttpClient client;

    /**
     * Read when the class loads, so YLog.sApplication must already be set by then.
     */
    public static long sTimeDValue = SharedPref.getLong(SP_KEY_TIME_D_VALUE,0L);

    private static class Singleton{
        static SyncTimeHelper instance = new SyncTimeHelper();
    }

    private SyncTimeHelper(){
        client = new OkHttpClient().newBuilder().retryOnConnectionFailure(true).build();
    }

    public static SyncTimeHelper getInstance(){
        return Singleton.instance;
    }

    /**
     * 获取真实时间
     * @return
     */
    public static long getCurrentTimeMillis(){
        return getRealTime(System.currentTimeMillis());
    }

    /**
     * 获取真实时间
     * @param originalTime
     * @return
     */
    public static long getRealTime(long originalTime){
        return originalTime + sTimeDValue;
    }

    /**
     * Ignores values of 0 or below. A difference of one second or less resets the offset to 0:
     * server 10500 against local 10000 gives 0, while against local 8000 it gives 2500. The result
     * is saved and device info is collected again.
     */
    public static void receiveServerTime(long serverTime){
        if(serverTime > 0){
            long delta = serverTime - System.currentTimeMillis();
            if(Math.abs(delta) > 1000){
                //相差1s以上
                sTimeDValue = delta;
            }
            else{
                sTimeDValue = 0;
            }
            saveTimeDValue();
            YLog.collectDeviceInfo();
        }
    }

    public static void saveTimeDValue(){
        SharedPref.saveLong(SP_KEY_TIME_D_VALUE,sTimeDValue);
    }

    /**
     * 在后台线程中与服务器同步时间
     */
    public void syncTime() {
        // Each call starts a new thread, and failures are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder()
                            .url(SharedPref.getString("http-status", "") + SharedPref.getString("API_HOST", "") + "/time")
                            .build();
                    //同步请求
                    ResponseBody responseBody = client.newCall(request).execute().body();
                    if (responseBody != null) {
                        String resultString = responseBody.string();
                        JSONObject result = new JSONObject(resultString);
                        receiveServerTime(result.optLong("now"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
