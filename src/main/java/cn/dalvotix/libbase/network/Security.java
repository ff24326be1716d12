/*
 * Static wrappers over functions in the WmsJni native library for keys, token encryption and
 * parameter signing; every result is computed in native code.
 */
package cn.dalvotix.libbase.network;

/**
 * Description : jni 加密访问
 */

public class Security {


    static {
        // Runs on first use of the class; if the library cannot be loaded, the class fails to
        // initialise and none of its methods can be used.
        System.loadLibrary("WmsJni");
    }

    /**
     * 获取公钥
     */
    public native static String getPublicKey();

    /**
     * 获取维护密码
     */
    public native static String getMaintainancePwd();

    /**
     * 对access token进行加密
     */
    public native static String encryptTokenNative(String origToken);

    /**
     * 解密access token
     */
    public native static String decryptTokenNative(String origToken);

    /**
     * 给参数加签名
     */
    private native static String signParamsNative(byte[] str);

    /**
     * 超人服务给参数加签名
     */
    private native static String superPartnerServerParamsNative(byte[] str);

    /**
     * 旧服务给参数加签名
     */
    private native static String olderServerSignParamsNative(byte[] str);


    /**
     * 给参数加签名
     */
    public static String signParams(String str) {
        // getBytes uses the platform default charset, and a null str throws NullPointerException
        // before any native code runs.
        return signParamsNative(str.getBytes());
    }

    public static String oldServerSignParams(String str) {
        return olderServerSignParamsNative(str.getBytes());
    }

    public static String superPartnerServerSignParams(String str) {
        return superPartnerServerParamsNative(str.getBytes());
    }
}
