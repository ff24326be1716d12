/*
 * Runs the settings screen: log-out confirmation, uploading today's or yesterday's log file to
 * FTP, showing the app version and offering an update. initView wires the buttons and asks the
 * presenter for an update check. The presenter answers through showUpdate or shownNoUpdate, which
 * decide whether the version row can be tapped. Confirming log-out calls the presenter, which
 * reports back through logOutCallBack. The activity serves as its own click listener, so onClick
 * sends each button id to the matching action.
 */
package cn.dalvotix.wms.setting.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.member.ui.ActivityLogin
import cn.dalvotix.libbase.update.UpdateBottomDialog
import cn.dalvotix.libbase.update.UpdateMsgBean
import cn.dalvotix.libbase.util.AppBuildConfig
import cn.dalvotix.libbase.util.DeviceUtil
import cn.dalvotix.libbase.util.FTPUtils
import cn.dalvotix.libbase.util.PackageUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.libbase.util.permission.PermissionCallback
import cn.dalvotix.libbase.util.permission.PermissionUtil
import cn.dalvotix.wms.DebugActivity
import cn.dalvotix.wms.R
import cn.dalvotix.wms.setting.presenter.SettingPresenter
import cn.dalvotix.wms.setting.view.SettingView
import cn.zenviro.android.sutils.extensions.click
import cn.zenviro.android.sutils.extensions.textColor

/**
 * 设置
 */
class ActivitySetting : BaseActivity<SettingView, SettingPresenter<SettingView>>(), SettingView, View.OnClickListener {


    /**
     * The presenter gets this activity as its SettingView, so its update and log-out results come
     * back to the overrides below.
     */
    override fun createPresenter(): SettingPresenter<SettingView> = SettingPresenter(this)

    override fun getMainContentResId(): Int = R.layout.wms_activity_setting
    /**
     * Holds the newest update info from showUpdate; it stays null until an update is reported, and
     * loadToUpdate does nothing while it is null.
     */
    private var mUpdateData: UpdateMsgBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        val button = findViewById<Button>(R.id.mSettingLogout)
        button.setOnClickListener(this)
        //upload file
        val mUploadTodayLog = findViewById<Button>(R.id.mUploadTodayLog)
        mUploadTodayLog.setOnClickListener(this)
        val mUploadYesterDay = findViewById<Button>(R.id.mUploadYesterDay)
        mUploadYesterDay.setOnClickListener(this)

        var view = findViewById<TextView>(R.id.mSettingVersion)
        view.text = getString(R.string.current_version, PackageUtil.getVersionName(this))

        // The debug screen can only be reached outside product builds, by a long press on the
        // toolbar.
        if (!AppBuildConfig.isProduct()) {
            this.getToolbar()?.setOnLongClickListener {
                val nextIntent = Intent(this, DebugActivity::class.java)
                startActivity(nextIntent)
                // Returning false leaves the long press unconsumed, so the toolbar can still
                // handle it as well.
                return@setOnLongClickListener false


            }
        }
        var layout = findViewById<LinearLayout>(R.id.mSettingCheckVersion)
        layout.click {
            loadToUpdate()
        }
        // Blocks taps on the version row after its listener is attached, until showUpdate reports
        // an update and enables it again.
        findViewById<LinearLayout>(R.id.mSettingCheckVersion).isClickable = false
        // The presenter's answer arrives later through showUpdate or shownNoUpdate.
        mPresenter.checkUpdate()

    }

    private fun loadToUpdate() {
        mUpdateData?.let { UpdateBottomDialog(this, it).show() }
    }

    /**
     * Saves the update data for loadToUpdate, marks the version text in red and makes the row
     * tappable.
     */
    override fun showUpdate(data: UpdateMsgBean) {
        mUpdateData = data
        findViewById<TextView>(R.id.mSettingVersionDesc).text = getString(R.string.app_need_update)
        findViewById<TextView>(R.id.mSettingVersionDesc).textColor = Color.RED
        findViewById<LinearLayout>(R.id.mSettingCheckVersion).isClickable = true
    }

    /**
     * Resets the row to the latest-version text and grey colour and blocks taps, so no stale
     * update dialog can open.
     */
    override fun shownNoUpdate() {
        findViewById<TextView>(R.id.mSettingVersionDesc).text = getString(R.string.app_version_latest)
        findViewById<TextView>(R.id.mSettingVersionDesc).textColor = ContextCompat.getColor(this, R.color.black_a54)
        findViewById<LinearLayout>(R.id.mSettingCheckVersion).isClickable = false
    }

    fun logOut() {

        //定义创建一个窗体建造者
        val builder = AlertDialog.Builder(this)
        val v = layoutInflater.inflate(R.layout.wms_dialog_logout_confirm, null)
        val cancel = v.findViewById(R.id.btn_lot_out_cancel) as Button
        val confirm = v.findViewById(R.id.btn_log_out_confirm) as Button
        // Declared before the button listeners so their lambdas capture the variable; it is set
        // only after builder.create() below.
        var dialog: AlertDialog? = null
        cancel.setOnClickListener { dialog?.dismiss() }
        confirm.setOnClickListener {
            mPresenter.logOut()
            dialog?.dismiss()
        }

        builder.setView(v)
        dialog = builder.create()
        // The window attributes are changed after show(), because the width is applied to the
        // window the dialog is actually using.
        dialog.show()
        val dialogWindow = dialog!!.window!!
        val lp = dialogWindow.attributes
        // The width is the window width minus 32dp in pixels. For example, on a 1080px window
        // where 32dp is 96px, the dialog is 984px wide.
        lp.width = UiUtil.getWindowWidth(applicationContext) - UiUtil.dip2px(applicationContext, 32f)
        dialogWindow.attributes = lp
    }

    /**
     * Runs once the presenter finishes logging out: it shows a toast, clears the stored user data
     * and opens the login screen.
     */
    override fun logOutCallBack() {
        UiUtil.showToast(R.string.app_logout_success)
        WmsPreference.instance().removeUserData()
        startActivity(Intent(this, ActivityLogin::class.java))
    }

    override fun getToolbarTitle(): Int = R.string.setting

    /**
     * Builds the local path as cacheDir/wms/log/<userName>_<userId>_<fileTime>.xlog and the remote
     * name from ftpTime in the same pattern. For user "amy" with id "7", the local file is
     * amy_7_<fileTime>.xlog. Nothing happens if the name or id is empty or there is no SD card.
     */
    fun uploadLogFileToFtp(ftpTime: String,fileTime: String) {
        val ftpUtils = FTPUtils.getInstance()
        val userName = WmsPreference.instance().userName
        val userId = WmsPreference.instance().userId
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {

            if (DeviceUtil.isSdCardExist()) {

                try {
                    ftpUtils.uploadFile(Context, fileTime,
                            userName + userId,
                            YHWMSApplication.getInstance().cacheDir.absolutePath + "/wms/log/" + userName + "_" + userId + "_" + fileTime + ".xlog",
                            userName + "_" + userId + "_" + ftpTime + ".xlog")
                } catch (e: Exception) {
                    // An upload failure is only written to the log, so the user gets no message
                    // about it.
                    YHLog.e(e.message)
                }
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mSettingLogout -> logOut()
            // The today and yesterday buttons differ only in which day's time and date strings are
            // passed to the upload.
            R.id.mUploadTodayLog ->{
                checkWritePermission()
                val time = UiUtil.currentDateTime(YHWMSApplication.getInstance())
                val date = UiUtil.currentDate(YHWMSApplication.getInstance())
                uploadLogFileToFtp(time,date)
            }
            R.id.mUploadYesterDay -> {
                checkWritePermission()
                val time = UiUtil.yesterdayDateTime(YHWMSApplication.getInstance())
                val date = UiUtil.yesterdayDate(YHWMSApplication.getInstance())
                uploadLogFileToFtp(time,date)
            }
            else->{
            }
        }
    }

    /**
     * Gives SettingView its Activity by returning this screen itself; the permission denial dialog
     * also uses it.
     */
    override val Context: Activity?
        get() = this

    private fun checkWritePermission() {
        // Asks for storage write permission with request code 67. A grant needs no action here,
        // and a denial shows a warning dialog.
        PermissionUtil.permissionHandler(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                67, object : PermissionCallback {
            override fun permissionGranted() {}
            // 获取权限失败
            override fun permissionDenial() {
                UiUtil.showPermissionWarningDialog(Context)
            }

        })
    }

}
