/*
 * Shows a completion message with a once-per-second countdown, then closes itself and, for two of
 * the values passed under COMPLETE_TYPE, first opens the receipt screen with a matching inbound
 * type. A Timer thread drives the countdown, but each tick posts its work to the UI thread, where
 * the text, the seconds counter and the navigation are handled; onDestroy cancels the timer.
 */
package cn.dalvotix.inwarehouse.replenish.activity

import android.os.Bundle
import android.widget.TextView

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.resource.constant.QueryExtra
import cn.dalvotix.router.util.NavigationUtil

import java.util.Timer
import java.util.TimerTask

class ReplenishCompleteActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {
    lateinit var mCompleteTip: TextView
    var timer = Timer()
    /**
     * Starting from 3, ticks show 3, 2, 1 and 0; the tick that shows 0 drops it to -1, so the
     * screen leaves on the fourth tick, about three seconds after start.
     */
    var seconds = 3
    private var mType = -1
    /**
     * The isDestroyed guard covers a tick that was already posted to the UI thread when onDestroy
     * cancelled the timer.
     */
    internal var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                if (isDestroyed) return@runOnUiThread
                mCompleteTip.text = getString(R.string.replenish_task_complete_hint, seconds)
                seconds--
                if (seconds < 0) {
                    timer.cancel()
                    // Any other type, including the default -1, just finishes without opening
                    // another screen.
                    if (mType == TYPE_PUT_AWAY) {
                        val arrayMap: ArrayMap<String, Any> = ArrayMap()
                        arrayMap["inboundtype"] = QueryExtra.INBOUNDTYPE_PUTAWAY_RECEIPT
                        NavigationUtil.startActivityOnKotlin(this@ReplenishCompleteActivity, "cn.dalvotix.inbound.RECEIPT", arrayMap)

                    } else if (mType == TYPE_COMBINE) {
                        val arrayMap: ArrayMap<String, Any> = ArrayMap()
                        arrayMap["inboundtype"] = QueryExtra.INBOUNDTYPE_INTERMODAL_RECEIPT
                        NavigationUtil.startActivityOnKotlin(this@ReplenishCompleteActivity, "cn.dalvotix.inbound.RECEIPT", arrayMap)
                    }
                    finish()
                }
            }
        }
    }

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mCompleteTip = findViewById(R.id.divide_pick_complete_tips)
        // Scheduled before mType is read, but each tick's UI work is posted and cannot run until
        // onCreate returns, so it already sees the intent's type.
        timer.schedule(timerTask, 0, 1000)
        mType = intent.getIntExtra(COMPLETE_TYPE, mType)
    }


    override fun getMainContentResId(): Int {
        return R.layout.wms_fragment_divide_pick_task_complete
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    companion object {
        var COMPLETE_TYPE = "COMPLETE_TYPE"
        var TYPE_PUT_AWAY = 5
        var TYPE_COMBINE = 3

    }

}
