/*
 * Shows the update prompt built from an UpdateMsgBean. When the user confirms, it either downloads
 * the APK into the app's files folder and starts the installer, or hands a portal address to the
 * UpdatePresenter. onCreate inflates the layout and calls initView, which fills in the message and
 * picks forced or normal mode from the bean's force flag. Forced mode hides the later button and
 * blocks outside touches, and dispatchKeyEvent blocks the back key. A confirm click runs
 * updateApp, whose version check chooses the path; download progress drives the bar and the
 * confirm button, and completion dismisses the dialog before installApp runs. Presenter results
 * come back through the IUpdateView methods and are passed on to an UpdateCallback, if one is set.
 */
package cn.dalvotix.libbase.update

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.download.DownloadUtil
import cn.dalvotix.libbase.util.PackageUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.permission.PermissionCallback
import cn.dalvotix.libbase.util.permission.PermissionUtil
import cn.zenviro.android.sutils.extensions.show

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader

import java.io.File

/**
 * 升级对话框
 * @Param mActivity:update just run on an activity
 * @Param updateBean:the net bean of update data
 */
class UpdateBottomDialog constructor(
        private val mActivity: Activity,
        val updateBean: UpdateMsgBean
) : Dialog(mActivity), DownloadUtil.DownloadListener, IUpdateView, View.OnClickListener {

    /**
     * Shown and filled by the download listener; its max is reset to the total byte count on each
     * progress callback.
     */
    internal var mProgressBar: ProgressBar? = null
    private var mMsg: TextView? = null
    private var mCancel: TextView? = null
    /**
     * Made unclickable while a download reports progress or a pause, and clickable again on error,
     * so the user can retry only after a failure.
     */
    internal var mConfirm: TextView? = null
    private var builder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    private var mShowCallBack: (() -> Unit)? = null

    private var mUpdateCallback: UpdateCallback? = null

    /**
     * One id is shared by every notify and cancel call, so progress and pause updates replace the
     * same notification and downloadSuccess removes it.
     */
    private var mNotificationId = 2

    /**
     * The callback runs from updateForce or updateNormal inside initView, which onCreate calls, so
     * it must be set before the dialog is first shown or it never runs; returns this for chaining.
     */
    fun setShowCallBack(callBack: () -> Unit): UpdateBottomDialog {
        this.mShowCallBack = callBack
        return this
    }

    private var mPresenter: UpdatePresenter? = null

    /**
     * Creates the presenter on first use and reuses it afterwards, so checkUpdate and updateApp
     * share one instance with this dialog as its view.
     */
    fun getPresenter(): UpdatePresenter {
        if (mPresenter == null) {
            mPresenter = UpdatePresenter(this.context, this)
        }
        return mPresenter!!
    }

    /**
     * Runs on the inflated view before it becomes the content; only a force value of 1 gives
     * forced mode, and any other value gives the normal, cancelable mode.
     */
    fun initView(view: View) {
        mMsg = view.findViewById(R.id.update_msg)
        mCancel = view.findViewById(R.id.update_after)
        mConfirm = view.findViewById(R.id.update_now)
        mProgressBar = view.findViewById(R.id.update_progress)

        mCancel?.setOnClickListener(this)
        mConfirm?.setOnClickListener(this)
        mMsg?.text = updateBean.desc

        if (updateBean.force == 1) {
            updateForce()
        } else {
            updateNormal()
        }
    }

    override fun getDownLoadListener(): DownloadUtil.DownloadListener {
        return this
    }

    private fun downLoadApk() {
        PermissionUtil.permissionHandler(mActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0x43, object : PermissionCallback {
            override fun permissionGranted() {
                val filePath = "yh_wms/update"
                FileDownloader.setup(context)
                // A null url becomes an empty string and is passed to the downloader as is.
                val downloadTask = FileDownloader.getImpl().create(updateBean.url
                        ?: "")
                // The app's own files folder, which other apps cannot write to before the install
                val path = context.filesDir.absolutePath +
                        File.separator + filePath +
                        File.separator + "New_Version_Application" + ".apk"
                try {
                    val apkFile = File(path)
                    // Removes a file left by an earlier download at the same path, so each
                    // download starts from an empty target.
                    if (apkFile.exists()) {
                        apkFile.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The false flag makes path the target file itself rather than a folder.
                downloadTask.setPath(path, false)
                downloadTask.setCallbackProgressTimes(300)
                downloadTask.setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    }

                    // Each progress callback locks the dialog: confirm is disabled, the bar is
                    // shown and outside touches stop dismissing it, even in normal mode.
                    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        mConfirm?.isClickable = false
                        mProgressBar?.show()
                        setCanceledOnTouchOutside(false)
                        mProgressBar?.max = totalBytes
                        mProgressBar?.progress = soFarBytes
                    }

                    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                        mProgressBar?.show()
                        mConfirm?.isClickable = false
                    }

                    // Resets the bar and re-enables confirm so a tap can start the download again.
                    override fun error(task: BaseDownloadTask?, e: Throwable?) {
                        mProgressBar?.progress = 0
                        mConfirm?.isClickable = true
                        UiUtil.showToast("下载失败,请重新下载")
                    }

                    // Dismisses first, then installs from the same path given to setPath.
                    override fun completed(task: BaseDownloadTask?) {
                        dismiss()
                        installApp(File(path))
                    }

                    override fun warn(task: BaseDownloadTask?) {

                    }
                })
                downloadTask.start()
            }

            // On denial no download starts; only the warning dialog is shown.
            override fun permissionDenial() {
                UiUtil.showPermissionWarningDialog(context)
            }
        });

    }

    /**
     * The local version name is the first argument, so the result tells how it stands against the
     * fixed version string. Newer or equal downloads the APK; older sends the fixed portal address
     * to the presenter and closes the dialog. A parse error inside versionCompare yields
     * NO_NEED_UPDATE, which also takes that last path.
     */
    private fun updateApp() {
        val localVersion = PackageUtil.getVersionName(context)
        // 版本比较
        when (VersionUtil.versionCompare(localVersion, "2.1.2.15")) {
            VersionUtil.NEED_UPDATE -> {
                downLoadApk()
            }
            VersionUtil.VERSION_EQUALS -> {
                downLoadApk()
            }
            VersionUtil.NO_NEED_UPDATE -> {
                getPresenter().updateApp("https://app-portal.example/#/package?app_id=13")
                dismiss()
            }
        }
    }

    private fun initNotification() {
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        builder = NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.app_name) + context.getString(R.string.update_notification_title))
                .setContentText(context.getString(R.string.update_parper))
                .setSmallIcon(R.mipmap.ic_notification_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setAutoCancel(false)
        notificationManager?.notify(mNotificationId, builder?.build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val mView = LayoutInflater.from(context).inflate(R.layout.view_update_dialog, null)
        initView(mView)
        setContentView(mView)
    }

    /**
     * The null-aware calls mean nothing is posted until initNotification has set the manager and
     * builder; the percentage is formatted into the update_progress string.
     */
    override fun onProgress(progress: Int) {
        notificationManager?.notify(mNotificationId, builder?.setContentText(context.getString(R.string.update_progress, progress))?.build())
    }

    override fun onDownloadPause() {
        notificationManager?.notify(mNotificationId, builder?.setContentText(context.getString(R.string.update_pause))?.build())
    }

    override fun setMaxProgress(progress: Int) {

    }

    /**
     * Removes the progress notification, then starts the installer for the downloaded file.
     */
    override fun downloadSuccess(file: File) {
        notificationManager?.cancel(mNotificationId)
        installApp(file)
    }

    /**
     * From API 24 on, a file URI may not be passed to another app, so the file is shared through
     * the FileProvider authority with read and write grants; older versions use a plain file URI.
     * On API 24 and 25 NEW_TASK is assigned first, and the grant flags are then added on top of
     * it.
     */
    internal fun installApp(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        //判断系统版本号
        if (Build.VERSION.SDK_INT >= 24) {
            if (Build.VERSION.SDK_INT < 26) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            //立刻需要通过Uri获得授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            val contentUri = FileProvider.getUriForFile(context, "cn.dalvotix.wms.libbase.fileProvider", file)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * Forwards the presenter's result to mUpdateCallback; with no callback set, the result is
     * dropped.
     */
    override fun setUpdateInfo(info: UpdateMsgBean) {
        mUpdateCallback?.onSuccess(info)
    }

    override fun updateError(msg: String?) {
        mUpdateCallback?.onFail(msg)
    }

    private fun updateForce() {
        setCanceledOnTouchOutside(false)
        mCancel?.visibility = View.GONE
        mShowCallBack?.invoke()
    }

    private fun updateNormal() {
        setCanceledOnTouchOutside(true)
        mCancel?.visibility = View.VISIBLE
        mShowCallBack?.invoke()
    }

    fun checkUpdate() {
        getPresenter().checkUpdate()
    }

    /**
     * Only the later and confirm buttons get this listener in initView, so any click other than
     * confirm dismisses the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.update_now -> {
                updateApp()
            }
            else -> {
                dismiss()
            }
        }
    }

    /**
     * In forced mode a back key press is consumed on ACTION_DOWN so the dialog cannot be closed;
     * other keys, and all keys in normal mode, are handled normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (updateBean.force == 1) {
            if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }


    interface UpdateCallback {

        fun onSuccess(info: UpdateMsgBean)

        fun onFail(msg: String?)

    }

}
