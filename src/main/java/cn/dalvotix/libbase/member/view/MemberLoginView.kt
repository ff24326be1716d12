/*
 * Contract a login screen implements so callers can read the entered username and password, mark
 * fields invalid or empty, and show loading, error or teardown.
 */
package cn.dalvotix.libbase.member.view

import android.content.Context

interface MemberLoginView {

    fun getUserName(): String
    fun setUserNameValid(valid: Boolean)
    fun setUserNameEmptyTips()
    fun getPassword(): String
    fun setPasswordValid(valid: Boolean)
    fun setPasswordEmptyTips()
    fun getContext(): Context
    fun loginLoading()
    fun setLoadingVisible(visible: Boolean)
    fun loginError()
    fun destroy()
}
