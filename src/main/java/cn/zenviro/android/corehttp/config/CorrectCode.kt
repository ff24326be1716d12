/*
 * Declares correctCode, a top-level value of 0 that is not among ErrorCode's listed codes.
 */
package cn.zenviro.android.corehttp.config

val correctCode = 0
