/*
 * Login screen that reads the user name and password fields, hands the login to
 * MemberLoginPresenter and answers the presenter's callbacks through the MemberLoginView methods.
 * On creation it wires the login button and the password field's done or enter key to the same
 * login routine, then asks for external storage write permission. A request goes to the presenter
 * only while the network is active, and the soft keyboard is hidden only when the presenter
 * reports that a request went out. Loading shows as a dialog that loginError closes, and a second
 * back press within two seconds asks the application's activity manager to finish all activities.
 */
package cn.dalvotix.libbase.member.ui

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import cn.dalvotix.libbase.R
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.member.presenter.MemberLoginPresenter
import cn.dalvotix.libbase.member.view.MemberLoginView
import cn.dalvotix.libbase.util.InputMethodManagerUtils
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.permission.PermissionCallback
import cn.dalvotix.libbase.util.permission.PermissionUtil

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录界面
 */
class ActivityLogin<V : MemberLoginView> : BaseActivity<V, MemberLoginPresenter<V>>(), MemberLoginView {

    override fun getMainContentResId() = R.layout.activity_login

    override fun getToolbarTitle() = R.string.login

    override fun createPresenter() = MemberLoginPresenter<V>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        checkWritePermission()
    }

    protected override fun checkLogin() {
        //登录界面无需检查登录状态
    }

    private fun checkWritePermission() {
        // Only a denial has an effect, opening a warning dialog built on this activity through
        // getContext; a grant needs no action.
        PermissionUtil.permissionHandler(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                , 67, object : PermissionCallback {
            override fun permissionGranted() {
            }

            override fun permissionDenial() {
                UiUtil.showPermissionWarningDialog(getContext())
            }
        })
    }

    /**
     * 初始化控件点击事件
     */
    private fun initView() {
        mBtnLogin.setOnClickListener{ login()}
        mPassWord.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's Done action and a hardware Enter both log in; only the
                // ACTION_DOWN half of Enter counts, so one key press sends one login, and
                // returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
                                && event.keyCode == KeyEvent.KEYCODE_ENTER
                                && event.action == KeyEvent.ACTION_DOWN)) {
                    login()
                    return true
                }
                return false
            }

        })
    }

    /**
     * 登录方法
     */
    private fun login() {
        // With no active network the presenter is never called and only the retry toast appears.
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            val requestSent = mPresenter.login()
            //登录请求已发出，隐藏软键盘
            if (requestSent) {
                val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden through the login button's window token, and only while
                // the input method is active.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(mBtnLogin.windowToken, 0)
                }
            }
        } else {
            UiUtil.showToast(getString(R.string.network_error_retry_hint))
        }
    }

    override fun getContext() = this@ActivityLogin

    // Validity and loading-visibility callbacks do nothing here; feedback comes from toasts and
    // the loading dialog instead.
    override fun setUserNameValid(valid: Boolean) {
    }

    override fun setPasswordValid(valid: Boolean) {
    }

    override fun setLoadingVisible(visible: Boolean) { }

    override fun loginLoading() {
        showLoadingDialog()
    }

    // On failure only the dialog closes, leaving the fields as typed for another try.
    override fun loginError() {
        closeLoadingDialog()
    }

    override fun setPasswordEmptyTips() {
        UiUtil.showToast(getString(R.string.password_empty))
    }

    override fun setUserNameEmptyTips() {
        UiUtil.showToast(getString(R.string.user_name_empty))
    }

    // Read fresh from the field each time the presenter asks; no trimming is done here.
    override fun getUserName() = mUserName.text.toString()

    override fun getPassword() = mPassWord.text.toString()

    // Time of the last back press that showed the exit hint; it starts at 0, so the first press
    // always shows the hint.
    private var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //两秒内连按两次返回键退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // E.g. with exitTime at 10000 ms, a press at 11500 (gap 1500) finishes all activities,
            // while one at 12500 (gap 2500) shows the hint again and moves exitTime to 12500.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UiUtil.showToast(applicationContext.getString(R.string.double_back_exit_hint))
                exitTime = System.currentTimeMillis()
            } else {
                YHWMSApplication.getInstance().getActivityManager().finishAllActivity()
            }
            // Back is always consumed, so this screen never closes through the default back
            // handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    // Input-method references to this activity are released before the activity finishes.
    override fun destroy() {
        InputMethodManagerUtils.fixInputMethodMemoryLeak(this)
        finish()
    }
}
