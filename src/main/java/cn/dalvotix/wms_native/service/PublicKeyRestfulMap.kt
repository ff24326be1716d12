/*
 * Holds the auth-hub path used to fetch the public key.
 */
package cn.dalvotix.wms_native.service

/**
 * API地址配置集合
 *
 */
object PublicKeyRestfulMap {
    val API_GET_PUBLIC_KEY: String = "api/auth-hub/user/publickey"
}
