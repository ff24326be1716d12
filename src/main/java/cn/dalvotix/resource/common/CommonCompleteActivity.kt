/*
 * Shows a completion page with a title, an icon and a countdown tip, then opens an optional
 * follow-up intent and closes itself. ARouter fills the four @Autowired fields from intent extras
 * in onCreate, and initView then reads them to set the title and icon and to start the timer. A
 * Timer task fires once a second, posts to the UI thread, rewrites the tip with the seconds left
 * and, once the count drops below zero, stops the timer, starts mJumpIntent if set and finishes.
 */
package cn.dalvotix.resource.common

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.widget.IconFont
import cn.dalvotix.resource.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmField

@Route(path = "/resource/cn.dalvotix.resource.common.CommonCompleteActivity")
class CommonCompleteActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    @JvmField
    @Autowired(name = "extra_common_complete_jump_intent")
    var mJumpIntent: Intent? = null

    @JvmField
    @Autowired(name = "extra_common_complete_page_title")
    var mTitle: String? = ""

    @JvmField
    @Autowired(name = "extra_common_complete_icon_id")
    var mIconId: Int? = -1

    @JvmField
    @Autowired(name = "extra_common_complete_tips")
    var mTips: String? = ""


    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which reads the injected title, icon id and tips.
        ARouter.getInstance().inject(this)
        initView()
    }

    private fun initView() {
        setTitle(mTitle)
        val iconFont = findViewById<IconFont>(R.id.mCommonCompleteIcon)
        // The icon id is used as a string resource: with -1 or null, R.string.icon_car is shown
        // instead; any other value is passed to getString as it is.
        iconFont.setText(getString(mIconId?.takeIf { it != -1 } ?: R.string.icon_car))
        // First tick runs at once, then every 1000 ms.
        timer.schedule(timerTask, 0, 1000)
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_common_complete
    }

    override fun onDestroy() {
        // Stops pending ticks so none touch the views or start an activity after the page is gone.
        timer.cancel()
        super.onDestroy()
    }

    var timer = Timer()

    /**
     * With 2, the ticks show 2, 1 and 0; after the third tick seconds is -1, so the page closes
     * about two seconds after opening.
     */
    var seconds = 2

    //每秒倒计时，结束后跳转并关闭页面
    private var timerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread(Runnable {
                findViewById<TextView>(R.id.mCommonCompleteTips).setText(getString(R.string.common_complete_tips, mTips, seconds))
                seconds--
                if (seconds < 0) {
                    timer.cancel()
                    mJumpIntent?.apply {
                        startActivity(mJumpIntent)
                    }
                    finish()
                }
            })
        }
    }
}
