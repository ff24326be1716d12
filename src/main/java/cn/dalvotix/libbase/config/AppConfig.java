/*
 * Two fixed server endpoints, one for debug, plus mutable static slots for current and previous
 * version code and name, which stay 0 or null until assigned.
 */
package cn.dalvotix.libbase.config;

public class AppConfig {

    public static final String SA_SERVER_URL = "https://scapi.retail.example/sa?project=production";
    public static final String SA_SERVER_URL_DEBUG = "https://scapi.retail.example/sa?project=default";

    public static long VERSION_CODE;
    public static String VERSION_NAME;

    public static long VERSION_CODE_PRE;
    public static String VERSION_NAME_PRE;

    public static final String KEY_VERSION_NAME = "app_version_name";
    public static final String KEY_VERSION_CODE = "app_version_code";

}
