/*
 * Shows the home screen: a header with the user id, warehouse and user name read from
 * WmsPreference, and a three-column grid of menu entries filled by the presenter. The activity
 * serves as HomeView, so the presenter drives it through getHomeDataLoading, setMenuList and
 * getHomeDataError. Taps, retries and HomeMenuEvent messages go back to the presenter as
 * getMenuList, checkStore or intoOperation calls. Two back presses within two seconds either
 * finish the activity or, when a sticky PatchUpdateBean flags an update, clear that flag and open
 * AssistActvitiy.
 */
package cn.dalvotix.wms_native.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dalvotix.hyd.basebean.PatchUpdateBean
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.bus.event.HomeMenuEvent
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.DividerGridViewItemDecoration
import cn.dalvotix.wms.setting.activity.ActivitySetting
import cn.dalvotix.wms_native.AssistActvitiy
import cn.dalvotix.wms_native.R
import cn.dalvotix.wms_native.home.adapter.MainFuncAdapter
import cn.dalvotix.wms_native.home.data.HomeMenuBean
import cn.dalvotix.wms_native.home.presenter.HomePresenter
import cn.dalvotix.wms_native.home.view.HomeView
import cn.dalvotix.wms_native.service.PublicKeyService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @desc  功能： 首页功能列表Activity
 */
class HomeActivity<V : HomeView> : BaseActivity<V, HomePresenter<V>>(),
        MainFuncAdapter.OnItemClickListener, HomeView {

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 puts
     * the first press outside the two-second window, so the first press always shows the hint.
     */
    private var exitTime: Long = 0 //退出应用时间标识
    /**
     * lateinit, assigned in initAdapter during onCreate; reaching setData before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MainFuncAdapter //首页权限adapter

    /**
     * Builds views and the adapter and starts fetching the login public key. User info and the
     * menu load in onResume, which always runs after this, so mAdapter exists before the first
     * menu request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        checkUpdate()
        // 获取登录加密公钥
        startService(Intent(this, PublicKeyService::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the header and the menu are read again each
        // time, not only at first launch.
        initData()
    }

    //初始化用户信息展示
    private fun initUserInfo() {
        findViewById<TextView>(R.id.mHomeHeaderName).text = WmsPreference.instance().userId
        // Prefers the combined warehouse name and code, and falls back to the plain warehouse name
        // only when the combined value is null or empty, since TextUtils.isEmpty treats both cases
        // alike.
        findViewById<TextView>(R.id.mHomeHeaderStore).text = if (TextUtils.isEmpty(WmsPreference.instance().wareHoseNameAndCode)) {
            WmsPreference.instance().wareHouseName
        } else WmsPreference.instance().wareHoseNameAndCode
        findViewById<TextView>(R.id.mHomeHeaderPhone).text = WmsPreference.instance().userName
    }


    private fun initData() {
        initUserInfo()
        //加载menu
        mPresenter?.getMenuList()
    }

    private fun checkUpdate() {
    }

    private fun initView() {
        //关闭toolbar
        setToolbarVisibility(false)
        //门店切换
        findViewById<LinearLayout>(R.id.mLlCheckStore).setOnClickListener {
            mPresenter?.checkStore()
        }
        // 设置
        findViewById<LinearLayout>(R.id.mBtnSetting).setOnClickListener {
            startActivity(Intent(this, ActivitySetting::class.java))
        }
        initAdapter()

        //菜单-空页面
        findViewById<LinearLayout>(R.id.mHomeMenuEmpty).setOnClickListener {
            mPresenter?.getMenuList()
        }

    }

    private fun initAdapter() {
        mAdapter = MainFuncAdapter()
        mAdapter.setOnItemClickListener(this)
        // Three columns here match the adapter, which sets each cell's height to a third of the
        // window width; changing one without the other changes the cell shape.
        findViewById<RecyclerView>(R.id.mHomeFuncRecyclerView).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.mHomeFuncRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mHomeFuncRecyclerView).addItemDecoration(DividerGridViewItemDecoration(this))
    }

    private fun setData(data: ArrayList<HomeMenuBean>) {
        mAdapter.notifyDataSetChanged(data)
    }


    /**
     * data is the permission string of the tapped entry, which the presenter uses to pick the
     * operation to open.
     */
    override fun onItemClick(view: View, data: String) {
        mPresenter?.intoOperation(data)
    }

    override fun getStringById(id: Int): String = getString(id)

    override fun getContext(): Context = this

    /**
     * Success path: closes the loading dialog, replaces the whole adapter list and swaps the empty
     * view for the grid.
     */
    override fun setMenuList(menuList: ArrayList<HomeMenuBean>) {
        closeLoadingDialog()
        setData(menuList)
        findViewById<LinearLayout>(R.id.mHomeMenuEmpty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.mHomeFuncRecyclerView).visibility = View.VISIBLE
    }

    /**
     * Failure path: shows the empty view, whose click listener set in initView retries
     * getMenuList.
     */
    override fun getHomeDataError() {
        closeLoadingDialog()
        findViewById<LinearLayout>(R.id.mHomeMenuEmpty).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.mHomeFuncRecyclerView).visibility = View.GONE
    }

    override fun getHomeDataLoading() {
        showLoadingDialog()
    }

    //收到消息刷新列表
    @Subscribe
    fun onEvent(event: HomeMenuEvent) {
        // Every HomeMenuEvent delivered here triggers a full menu reload, the same call the retry
        // handlers make.
        mPresenter?.getMenuList()
    }

    /*-打开无数据界面，点击事件*/
    override fun noDataClickListener() {
        mPresenter?.getMenuList()
    }

    /*-打开无网络界面，点击事件*/
    override fun noNetClickListener() {
        mPresenter?.getMenuList()
    }

    /**
     * 调用父类 接口去显示系统异常
     * */
    override fun showNetError() {
        setErrorContainerVisible()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the ACTION_DOWN of the back key is handled. Returning true consumes it, so the
        // default back handling never runs for it. Example: presses at 10000 and 11500 ms are 1500
        // apart, so the second one exits; a press at 12500 ms would instead show the hint again
        // and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            //判断2次点击事件时间
            if (System.currentTimeMillis() - exitTime > 2000) {
                UiUtil.showToast(applicationContext.getString(R.string.double_back_exit_hint))
                exitTime = System.currentTimeMillis()
            } else {
                // Reads the sticky update flag without removing it. It is replaced with a false
                // one before AssistActvitiy opens, so a later double press finishes normally.
                val stickyEvent = EventBus.getDefault().getStickyEvent(PatchUpdateBean::class.java)
                if (stickyEvent != null && stickyEvent.update) {
                    //重置标记位
                    val newEvent = PatchUpdateBean(false)
                    EventBus.getDefault().postSticky(newEvent)
                    AssistActvitiy.startAssistActivity(this@HomeActivity, true)
                } else {
                    finish()
                }
            }
            return true
        }
        // Other keys and back key-up events fall through to the default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun createPresenter() = HomePresenter<V>()

    override fun getMainContentResId() = R.layout.wms_activity_main

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Hands the presenter this activity as its lifecycle owner.
     */
    override fun getLifeOwner(): LifecycleOwner {
        return this@HomeActivity
    }

}
