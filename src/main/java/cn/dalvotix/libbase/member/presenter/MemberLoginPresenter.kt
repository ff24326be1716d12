/*
 * Checks the view's user name and password, encrypts the password with the stored public key and
 * posts both to the login endpoint. A successful response with data passes the token to
 * AuthManager, stores the user name, writes the warehouse check value, posts refresh events and
 * closes the view. Any other result reports loginError. login returns false when a field is empty
 * and true once the request is sent; the outcome arrives later through the subscriber.
 */
package cn.dalvotix.libbase.member.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterRefreshEvent
import cn.dalvotix.libbase.bus.event.HomeMenuEvent
import cn.dalvotix.libbase.member.bean.AuthInfo
import cn.dalvotix.libbase.member.config.MemberRestfulMap
import cn.dalvotix.libbase.member.constant.MemberConstant
import cn.dalvotix.libbase.member.utils.AuthManager
import cn.dalvotix.libbase.member.view.MemberLoginView
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.SecurityUtil
import cn.dalvotix.libbase.util.WmsPreference

import java.nio.charset.Charset

/**
 * @Description: MemberLoginPresenter
 */
class MemberLoginPresenter<V: MemberLoginView>: BasePresenter<V>() {

    fun login(): Boolean {
        val loginName = view?.getUserName()
        if (TextUtils.isEmpty(loginName)) {
            view?.setUserNameEmptyTips()
            return false
        }
        val password = view?.getPassword() ?: ""
        if (TextUtils.isEmpty(password)) {
            view?.setPasswordEmptyTips()
            return false
        }
        val mapParam: ArrayMap<String, Any?> = ArrayMap()
        val publicKey = WmsPreference.instance().publicKey
        // Loading is shown only after both fields pass, so the early returns never show it.
        view?.loginLoading()
        // The password is turned into bytes with the platform default charset before public-key
        // encryption and Base64 encoding.
        val pwdEncrypt =
            SecurityUtil.encryptByPublicKeyWithBase64(password.toByteArray(Charset.defaultCharset()),
                publicKey)
        mapParam[MemberConstant.LOGIN_NAME] = loginName
        mapParam[MemberConstant.PASS_WORD] = pwdEncrypt
        HttpManager.post(MemberRestfulMap.API_LOG_IN, RequestBodyWrapper(mapParam)).subscribe(object : Subscriber<ResBaseModel<AuthInfo>>() {

            override fun onComplete() {

            }

            override fun onNext(response: ResBaseModel<AuthInfo>?) {
                // A null response, a non-OK code or missing data all lead to loginError.
                if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null) {
                    AuthManager.instance().tokenChanged(response.data!!)
                    // loginName is non-empty here, because the empty check above returned early.
                    WmsPreference.instance().setUserName(loginName!!)
                    WmsPreference.instance().setWarehouseCheck(-1)
                    BusUtil.post(HomeMenuEvent())
                    BusUtil.post(FlutterRefreshEvent())
                    view?.destroy()
                } else {
                    view?.loginError()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.loginError()
            }
        }, AuthInfo::class.java, ResBaseModel::class.java)
        return true
    }
}
