/*
 * Checks this app's online version with one GET request keyed by the package name, then downloads
 * a new package into one fixed file under the app's files folder. Results reach the view only
 * through IUpdateView: setUpdateInfo, updateError and the view's download listener.
 */
package cn.dalvotix.libbase.update

import android.content.Context
import android.text.TextUtils
import cn.dalvotix.libbase.download.DownloadUtil
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpCreate
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.RestService
import cn.dalvotix.libbase.network.RetrofitWrap
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.PackageUtil
import java.io.File

/**
 * 版本更新: checks the online version of this app and downloads a new package.
 */
class UpdatePresenter(private val mContext: Context, private val mView: IUpdateView) {

    /**
     * Only a newer online version reaches setUpdateInfo; an equal or older one reports
     * updateError(null).
     */
    fun checkUpdate() {
        // The server is asked about this app by its package name, the request's only parameter.
        val params: HashMap<String, Any> = hashMapOf("pkgname" to mContext.packageName)
        HttpManager.create(object : HttpCreate<Any>(UpdateRestfulMap.UPDATE_API) {
            override fun createRestService() {
                val flowable =
                    RetrofitWrap.getOlderServerInstance().create(RestService::class.java).get(url, params)
                requestActual(flowable)
            }
        }.subscribe(object : Subscriber<ResBaseModel<UpdateMsgBean>>() {

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // The error model's message wins; the throwable's message is used only without
                // one, so msg can still be null.
                mView.updateError(errModel?.message ?: t?.message)
            }

            override fun onComplete() {
            }

            override fun onNext(model: ResBaseModel<UpdateMsgBean>?) {
                val data = model?.data
                // A null body or an empty version also ends in updateError(null), before
                // versionCompare is called.
                if (data != null && !TextUtils.isEmpty(data.version)
                    && VersionUtil.versionCompare(data.version, PackageUtil.getVersionName(mContext)) == VersionUtil.NEED_UPDATE) {
                    mView.setUpdateInfo(data)
                } else {
                    mView.updateError(null)
                }
            }
        }, UpdateMsgBean::class.java, ResBaseModel::class.java, false))
    }

    /**
     * Downloads the package at url; progress and the finished file go to the view's download
     * listener.
     */
    fun updateApp(url: String) {
        // The path never changes, so each download replaces the last package instead of adding
        // files.
        val apkFile = File(mContext.filesDir.absolutePath +
                File.separator + "yh_wms/update" + File.separator + "New_Version_Application.apk")
        if (apkFile.exists()) {
            apkFile.delete()
        }
        // startDownLoad gets no file or url, so initDownload must run first.
        DownloadUtil.initDownload(apkFile, url, mView.getDownLoadListener())
        DownloadUtil.startDownLoad()
    }
}
