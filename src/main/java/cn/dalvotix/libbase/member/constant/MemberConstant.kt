/*
 * Key names used as parameters in member requests, such as login.
 */
package cn.dalvotix.libbase.member.constant

/**
 * @Description: 会员相关常量
 */
object MemberConstant {
    val LOGIN_NAME = "loginname"
    val PASS_WORD = "password"
    val REFRESH_TOKEN = "refreshtoken"
}
