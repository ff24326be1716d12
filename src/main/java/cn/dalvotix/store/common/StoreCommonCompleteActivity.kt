/*
 * Shows a completion screen after a pick, receive or report-loss task, then leaves it on its own.
 * The caller passes a title, a description and a source code as Intent extras. initView reads
 * these, fills the views, picks an icon by source and starts a one-second Timer. Each tick shows
 * the remaining seconds on the UI thread, and once the count drops below zero loadToFirstByType
 * routes by source. The Back key takes that route at once, and onDestroy stops the timer.
 */
package cn.dalvotix.store.common

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.bus.event.FlutterEvent
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.store.R
import cn.dalvotix.store.pick.ui.StorePickCategoryActivity
import java.util.Timer
import java.util.TimerTask

/**
 * 描述：任务完成页面（拣货、领用、报损）
 */
class StoreCommonCompleteActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>() {


    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.store_activity_pick_complete
    }

    /**
     * Intent extra keys and the source codes stored under FROM. A code outside the three leaves
     * the layout's default icon, and loadToFirstByType then only closes the screen.
     */
    companion object {
        const val TITLE = "TITLE"
        const val FROM = "from"
        const val DESC = "DESC"
        /**
         * 来源
         */
        const val FROM_PICK = 100001
        const val FROM_RECEIVE = 100002
        const val FROM_REPORT_LOSS = 100003
    }

    private var mTitle = ""
    //来源
    private var mFrom = FROM_PICK
    private var mDesc = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        //标题
        mTitle = intent.getStringExtra(TITLE)
        // A missing FROM extra falls back to FROM_PICK, so the screen then acts as it does after
        // picking.
        mFrom = intent.getIntExtra(FROM, FROM_PICK)
        mDesc = intent.getStringExtra(DESC)
        //提示
        val desc = findViewById<TextView>(R.id.mStoreTaskCompleteDesc)
        desc.text = mDesc
        //设置Title
        setTitle(mTitle)
        //设置定时器
        timer.schedule(timerTask, 0, 1000)
        when (mFrom) {
            FROM_PICK -> {
                //拣货
                val icon = findViewById<IconFont>(R.id.mStoreTaskCompleteIcon)
                icon.text = getString(R.string.icon_car)
            }
            FROM_RECEIVE -> {
                //领用
                val icon = findViewById<IconFont>(R.id.mStoreTaskCompleteIcon)
                icon.text = getString(R.string.icon_received)
            }
            FROM_REPORT_LOSS -> {
                //报损
                val icon = findViewById<IconFont>(R.id.mStoreTaskCompleteIcon)
                icon.text = getString(R.string.icon_report_damage)
            }
        }
    }

    //倒计时
    var timer = Timer()
    var seconds = 2
    /**
     * Runs at 0, 1000 and 2000 ms. The first two ticks show 2 and 1. The third shows 0, drops
     * seconds to -1, cancels the timer and navigates, so the screen leaves about two seconds after
     * opening. timer, seconds and this task are set at construction, before onCreate calls
     * initView. runOnUiThread keeps view access and the count on the main thread.
     */
    private var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                val timerView = findViewById<TextView>(R.id.mStoreTaskCompleteTimer)
                timerView.text = getString(R.string.store_common_complete_second, seconds)
                seconds -= 1
                if (seconds < 0) {
                    timer.cancel()
                    loadToFirstByType()
                }
            }

        }
    }

    /**
     * 根据来源，跳到不同的页面
     */
    internal fun loadToFirstByType() {
        // Pick opens the pick category screen, while receive and report loss post the home event
        // instead.
        when (mFrom) {
            FROM_PICK -> {
                //拣货
                val intent = Intent(this, StorePickCategoryActivity::class.java)
                startActivity(intent)
            }
            FROM_RECEIVE -> {
                //领用
                loadToHome()
            }
            FROM_REPORT_LOSS -> {
                //报损
                loadToHome()
            }
        }
        // Runs for every source, so this screen closes after any route.
        finish()
    }

    /**
     * 回到首页
     */
    private fun loadToHome() {
        // Posts a FlutterEvent named "home" through BusUtil and closes this screen.
        val event = FlutterEvent("home")
        BusUtil.post(event)
        finish()
    }

    /**
     * Cancels both the task and the timer, so no further ticks are scheduled after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timer.cancel()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back does not return to the previous screen. It goes where the countdown would and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadToFirstByType()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
