/*
 * Host names, URL scheme prefixes and timeout defaults for network calls, grouped per backend
 * service with one constant per environment tier. A few values are computed at class
 * initialization rather than at compile time: the two hosts chosen by comparing API_HOST with the
 * production WMS domain, and DEFAULT_HOST read from preferences. Static fields initialize in
 * textual order, so each derived field may only use constants declared above it.
 */
package cn.dalvotix.libbase.network;

import cn.dalvotix.libbase.util.WmsPreference;

/**
 * @Description: 网络请求配置信息
 */

public class HttpConfig {

    /**
     * Because this equals PRODUCT_WMS_DOMIAN, both ternaries below pick their production entries;
     * any other value switches them to the QA3 entries.
     */
    public static final String API_HOST = "wms-pda.retail.example";

    /**
     * Holds the same value as USE_HTTPS_CONNECTION.
     */
    public static final String HTTP_STATUS = "https://";

    public static final String USE_HTTPS_CONNECTION = "https://";             //https 请求方式
    public static final String USE_HTTP_CONNECTION = "http://";               //http请求方式

    /**
     * Bare scheme names without the colon and slashes, for places that need only the scheme.
     */
    public static final String USE_HTTPS_CONNECTION_NO_SLASH = "https";       //https 请求方式(没有斜杠)
    public static final String USE_HTTP_CONNECTION_NO_SLASH = "http";         //http请求方式(没有斜杠)

    public static final String OLD_SERVER_PRODUCT_DOMAIN = "api.retail.example";     //正式服务器域名
    public static final String OLD_SERVER_QA3_DOMAIN = "api-qa3.retail.example";     //社会化

    /**
     * Each service group below lists one domain per tier: production, T1, STAGE, QA3 and QA2.
     */
    public static final String PRODUCT_TO_SHOP_DOMIAN = "dealer-api.retail.example";     //正式服务器TO-B域名
    public static final String T1_TO_SHOP_DOMIAN = "dealer-api-t1.retail.example";       //T1测试服务器TO-B域名
    public static final String STAGE_TO_SHOP_DOMIAN = "dealer-api-stage.retail.example";       //STAGE测试服务器TO-B域名
    public static final String QA3_TO_SHOP_DOMIAN = "dealer-api-qa3.retail.example";       //QA3测试服务器TO-B域名
    public static final String QA2_TO_SHOP_DOMIAN = "dealer-api-qa2.retail.example";       //QA2测试服务器TO-B域名

    public static final String PRODUCT_SUPER_PARTNER_DOMIAN = "partner-common.retail.example";     //正式服务器 SuperPartner域名
    public static final String T1_SUPER_PARTNER_DOMIAN = "partner-common-t1.retail.example";       //T1测试服务器 SuperPartner域名
    public static final String STAGE_SUPER_PARTNER_DOMIAN = "partner-common-stage.retail.example";       //STAGE测试服务器 SuperPartner域名
    public static final String QA3_SUPER_PARTNER_DOMIAN = "partner-common-qa3.retail.example";       //QA3测试服务器 SuperPartner域名
    public static final String QA2_SUPER_PARTNER_DOMIAN = "partner-common-qa2.retail.example";       //QA2测试服务器 SuperPartner域名

    public static final String PRODUCT_WMS_DOMIAN = "wms-pda.retail.example";     //正式服务器 WMS 域名
    public static final String T1_WMS_DOMIAN = "wms-pda-t1.retail.example";       //T1测试服务器 WMS域名
    public static final String STAGE_WMS_DOMIAN = "wms-pda-stage.retail.example";       //STAGE测试服务器 WMS域名
    public static final String QA3_WMS_DOMIAN = "wms-pda-qa3.retail.example";       //QA3测试服务器 WMS域名
    public static final String QA2_WMS_DOMIAN = "wms-pda-qa2.retail.example";       //QA2测试服务器 WMS域名
    /**
     * Trace: API_HOST.equals(PRODUCT_WMS_DOMIAN) is true, its negation false, so this yields
     * OLD_SERVER_PRODUCT_DOMAIN. String.equals is not a constant expression, so this is set at
     * class initialization and is not inlined into other classes.
     */
    public static final String OLD_SERVER_API_HOST = !API_HOST.equals(PRODUCT_WMS_DOMIAN) ? OLD_SERVER_QA3_DOMAIN :OLD_SERVER_PRODUCT_DOMAIN;
    /**
     * Read from preferences once, when this class is first initialized; later changes to the
     * stored API_HOST value are not seen here, and the preference store must already be usable at
     * that moment.
     */
    public static final String DEFAULT_HOST = WmsPreference.instance().getString("API_HOST");
    /**
     * Joins the https prefix with the host chosen just above, giving a full origin with no
     * trailing slash.
     */
    public static final String OLD_SERVER_DEFAULT_HOST = USE_HTTPS_CONNECTION+ OLD_SERVER_API_HOST ;

    public static final String PRODUCT_MANAGEMENT_DOMIAN = "management.retail.example";     //正式服务器 management 域名
    public static final String T1_MANAGEMENT_DOMIAN = "management-t1.retail.example";       //T1测试服务器 management 域名
    public static final String STAGE_MANAGEMENT_DOMIAN = "management-stage.retail.example";       //STAGE测试服务器 management 域名
    public static final String QA3_MANAGEMENT_DOMIAN = "management-qa3.retail.example";       //QA3测试服务器 management 域名
    public static final String QA2_MANAGEMENT_DOMIAN = "management-qa2.retail.example";       //QA2测试服务器 management 域名

    public static final String PRODUCT_APPVERSION_DOMIAN = "appversion.retail.example";     //正式服务器 appversion 域名
    public static final String T1_APPVERSION_DOMIAN = "app-version-rest-t1.retail.example";       //T1测试服务器 appversion 域名,
    public static final String STAGE_APPVERSION_DOMIAN = "app-version-rest-stage.retail.example";       //STAGE测试服务器 appversion 域名
    public static final String QA3_APPVERSION_API = "app-version-rest-qa3.retail.example";       //QA3测试服务器 appversion 域名
    public static final String QA2_APPVERSION_DOMIAN = "app-version-rest-qa2.retail.example";       //QA2测试服务器 appversion 域名
    /**
     * Same value as PRODUCT_APPVERSION_DOMIAN; the ternary below uses this one.
     */
    public static final String PRODCUT_APPVERSION_API = "appversion.retail.example";       //正式服务器 appversion 域名
    /**
     * Uses the same test as OLD_SERVER_API_HOST, so with the current API_HOST it yields
     * PRODCUT_APPVERSION_API.
     */
    public static final String VERSION_API_HOST = !API_HOST.equals(PRODUCT_WMS_DOMIAN) ? QA3_APPVERSION_API :PRODCUT_APPVERSION_API;
    public static final String VERSION_DEFAULT_HOST = USE_HTTPS_CONNECTION + VERSION_API_HOST;

    //默认服务器地址
    public static final String DEFAULT_WMS_DOMIAN = API_HOST;
    //默认超级合伙人地址
    public static final String DEFAULT_SUPER_PARTNER_HOST = "https://management.retail.example";

    //读超时时间,秒
    public static final int DEFAULT_READ_TIMEOUT_SECONDS = 60;
    //写超时
    public static final int DEFAULT_WRITE_TIMEOUT_SECONDS = 60;
    //连接超时时间,秒
    public static final int DEFAULT_CONNECT_TIMEOUT_SECONDS = 15;
    //超时时间,秒
    public static final int DEFAULT_TIMEOUT_SECONDS = 30;
    //重试次数
    public static final int DEFAULT_RETRY_COUNT = 3;






}
