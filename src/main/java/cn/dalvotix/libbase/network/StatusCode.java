/*
 * Holds integer result-code constants as plain static finals, with no lookup or mapping logic, so
 * callers compare them directly. Several names are declared on one line under one shared comment,
 * and that comment covers all of them.
 */
package cn.dalvotix.libbase.network;

/**
 * StatusCode
 */

public class StatusCode {

    /**
     * 请求成功
     */
    public static final int ERRORCODE_OK = 0;

    /**
     * 客户端错误
     */
    public static final int ERRORCODE_CLIENT_ERROR = -1;

    /**
     * Request-level codes 10001 to 10006 run consecutively, one per constant from here down.
     */
    public static final int ERRORCODE_INVALID_REQUEST = 10001;


    public static final int ERRORCODE_INVALID_ADAPTERREST_TOKEN = 10002;

    public static final int ERRORCODE_INVALID_SYSTEM_PARAMETER = 10003;

    public static final int ERRORCODE_API_SIGN_INVALID = 10004;

    public static final int ERRORCODE_API_SIGN_TIMEOUT = 10005;

    public static final int ERRORCODE_EXCEED_MAX_PAGE_INDEX = 10006;

    /**
     * ERRORCODE_SPECIFICATION sits outside the 10001–10006 run even though it is grouped with it.
     */
    public static final int ERRORCODE_SPECIFICATION = 118170001;

    /**
     * 进入门店出错
     */
    public static final int ERRORCODE_STORE = 30006;

    /**
     * 服务器繁忙
     */
    public static final int ERRORCODE_SERVER_BUSY = 501;

    /**
     * 内部服务器错误
     */
    public static final int ERRORCODE_INTERNAL_SERVER_ERROR = 500;

    /**
     * The name repeats its own value, so it carries no meaning beyond the number.
     */
    public static final int ERRORCODE_PRODUCT_20019 = 20019;

    /**
     * ACCESS TOKEN错误
     */
    public static final int ERRORCODE_TOKEN_EXPIRED = 390007;

    /**
     * 登录出错
     */
    public static final int BAD_PARAMETER_CODE = 40001, AUTH_FAILED_CODE = 42001, INCORRECT_SECURITY_CODE = 42002;

    /**
     * 账号已经登出
     */
    public static final int INVALID_ACCESS_TOKEN_CODE = 41000, INVALID_REFRESH_TOKEN_CODE = 41001, MEMBER_NOT_LOGGED_CODE = 41002, MEMBER_NOT_FOUND_CODE = 41003, MEMBER_NOT_ACTIVE_CODE = 41004;

    /**
     * Shares the 3900xx range with ERRORCODE_TOKEN_EXPIRED (390007).
     */
    public static final int DEVICE_NOT_AVAILABLE_ERROR_CODE = 390004;

    /**
     * 需要重新进入门店
     */
    public static final int MEMBER_NEED_LOGIN_WAREHOUSE = 118000401;
    /**
     * 登出当前设备需要回到首页，重新进入门店
     */
    public static final int MEMBER_NEED_LOGIN_BACK_IN_CODE = 118000402;

}
