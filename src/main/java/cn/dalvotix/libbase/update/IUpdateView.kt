package cn.dalvotix.libbase.update

import cn.dalvotix.libbase.download.DownloadUtil

/**
 * 升级界面: receives the result of UpdatePresenter.checkUpdate and the progress of updateApp.
 */
interface IUpdateView {

    /**
     * A newer version is online.
     */
    fun setUpdateInfo(info: UpdateMsgBean)

    /**
     * The check failed (msg is the error), or no newer version is online (msg is null).
     */
    fun updateError(msg: String?)

    fun getDownLoadListener(): DownloadUtil.DownloadListener
}
