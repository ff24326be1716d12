/*
 * Drives the settings screen: logout goes straight back to the view, and the update check asks the
 * server for the latest version of this package and tells the view whether an update exists.
 * checkUpdate builds a GET request carrying the application's package name, runs it through
 * HttpManager and handles the reply in an anonymous Subscriber. A network error, null data or a
 * blank version all end in shownNoUpdate. Only a version comparison returning NEED_UPDATE reaches
 * showUpdate.
 */
package cn.dalvotix.wms.setting.presenter

import android.text.TextUtils
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpCreate
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.RestService
import cn.dalvotix.libbase.network.RetrofitWrap
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.update.UpdateMsgBean
import cn.dalvotix.libbase.update.UpdateRestfulMap
import cn.dalvotix.libbase.update.VersionUtil
import cn.dalvotix.libbase.util.PackageUtil
import cn.dalvotix.wms.setting.view.SettingView

/**
 * 设置界面Presenter
 */
class SettingPresenter<T>(var mView: SettingView) : BasePresenter<SettingView>() {

    fun logOut() {
        mView.logOutCallBack()
    }

    fun checkUpdate() {
        // The server identifies the app by its package name, sent under the key pkgname.
        val params: HashMap<String, Any> = hashMapOf("pkgname" to YHWMSApplication.getInstance().packageName)
        HttpManager.create(object : HttpCreate<Any>(UpdateRestfulMap.UPDATE_API) {
            override fun createRestService() {
                // The request is built inside createRestService on the older-server Retrofit
                // instance and passed to requestActual.
                val flowable =
                    RetrofitWrap.getOlderServerInstance().create(RestService::class.java).get(url, params)
                requestActual(flowable)
            }
        }.subscribe(object : Subscriber<ResBaseModel<UpdateMsgBean>>() {

            // Any request failure is reported to the view as no update, not as an error.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                mView?.apply {
                    shownNoUpdate()
                }
            }

            override fun onComplete() {
            }

            override fun onNext(model: ResBaseModel<UpdateMsgBean>?) {

                model?.data?.apply {
                    // A null or empty version cannot be compared, so it takes the else branch and
                    // reports no update.
                    if (!TextUtils.isEmpty(version)) {
                        val localVersion = PackageUtil.getVersionName(mView?.Context)
                        // The server's version is the first argument and the installed version
                        // name the second. For a result matching none of the three constants, the
                        // view is not called at all.
                        when (VersionUtil.versionCompare(version, localVersion)) {
                            VersionUtil.NO_NEED_UPDATE -> {
                                mView?.apply { shownNoUpdate() }
                            }
                            VersionUtil.VERSION_EQUALS -> {
                                mView?.apply { shownNoUpdate() }
                            }
                            VersionUtil.NEED_UPDATE -> {
                                mView?.apply {
                                    showUpdate(model?.data !!)
                                }
                            }
                        }
                    } else {
                        mView?.apply {
                            shownNoUpdate()
                        }
                    }
                } ?: mView?.apply {
                    shownNoUpdate()
                }
            }
        }, UpdateMsgBean::class.java, ResBaseModel::class.java, false))
    }
}
