/*
 * Shows a brief confirmation screen after a pre-warehouse pick, with the target location taken
 * from the launching intent and a countdown that closes the screen by itself. initView starts a
 * Timer whose task posts each tick to the UI thread, rewrites the countdown text and calls finish
 * once the count goes below zero. onDestroy cancels the same timer, and the back key is swallowed,
 * so the screen normally leaves only through the countdown.
 */
package cn.dalvotix.inwarehouse.prewarehouse.picksurface.ui

import android.os.Bundle
import android.view.KeyEvent

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.wms_activity_ware_house_pick_complete.*

class PreWarehousePickCompleteActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>() {

    companion object {
        /**
         * Intent extra key that initView reads for the target location string.
         */
        val TARGET_LOCATION = "TARGET_LOCATION"
    }

    var timer = Timer()
    // Countdown value shared by initView and the timer task, which reduces it once per tick.
    var seconds = 2

    // This single task instance can be scheduled only once, so initView must run only once per
    // activity.
    var timerTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                // The text shows the current value before the decrement. Starting at 2, the ticks
                // at 0 s, 1 s and 2 s show 2, 1 and 0, and the third tick leaves -1, which
                // triggers finish.
                mPreCompleteTips.text = getString(R.string.pre_update_success, seconds--)
                if (seconds < 0) {
                    timer.cancel()
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mPreCompleteTips.text = getString(R.string.pre_update_success, seconds)
        // Delay 0 with a 1000 ms period, so the first tick repeats the value already set just
        // above.
        timer.schedule(timerTask, 0, 1000)
        val targetLocation = intent.getStringExtra(TARGET_LOCATION)
        mPreCompleteDesc.text = getString(R.string.pre_move_sku_to_target_location, targetLocation)
    }

    override fun onDestroy() {
        // Stops pending ticks so none calls runOnUiThread or finish after the activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    override fun getToolbarTitle() = R.string.pre_pick_surface_title

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key press so the user cannot leave before the countdown ends.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getMainContentResId() = R.layout.wms_activity_ware_house_pick_complete

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }
}
