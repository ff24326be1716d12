/*
 * Shows a completion notice that counts down, then closes itself, first opening the receipt query
 * screen for put-away or combine completions. initView reads the completion type from the intent,
 * sets the title and schedules a task every second. Each tick posts to the UI thread, updates the
 * tip and decrements seconds. Below zero it cancels the timer, navigates and finishes.
 */
package cn.dalvotix.inbound.wholereceipt

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.resource.constant.QueryExtra
import java.util.Timer
import java.util.TimerTask

class WholeOrderCompleteActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {
    companion object {
        /**
         * Intent extra key under which callers pass one of the TYPE_ values.
         */
        var COMPLETE_TYPE = "COMPLETE_TYPE"

        //组合收货
        var TYPE_COMBINE = 3
        //上架
        var TYPE_PUT_AWAY = 5
        //动碰
        var TYPE_DYNAMIC = 6
        //倒箱
        var TYPE_ROLL_STOCK = 7
    }

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    lateinit var mCompleteTip: TextView
    var timer: Timer = Timer()
        /**
         * Shown before decrementing, so the tip reads 2, 1, 0 and the screen leaves on the third
         * tick, about two seconds in.
         */
        var seconds = 2

    /**
     * -1 matches no type, so without the extra the title stays unchanged and the screen finishes
     * without opening another.
     */
    private var mType: Int = -1


    // Counts down once per second, then leaves to the matching query screen
    internal var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
                this@WholeOrderCompleteActivity.runOnUiThread {
                mCompleteTip.text = getString(R.string.whole_order_task_hint, seconds)
                seconds--
                if (seconds < 0) {
                    timer.cancel()
                    if (mType == TYPE_PUT_AWAY) {
                        val nextIntent = Intent(this@WholeOrderCompleteActivity, ReceiptQueryActivity::class.java)
                        nextIntent.putExtra("inboundtype", QueryExtra.INBOUNDTYPE_PUTAWAY_RECEIPT)
                        startActivity(nextIntent)
                    } else if (mType == TYPE_COMBINE) {
                        val nextIntent = Intent(this@WholeOrderCompleteActivity, ReceiptQueryActivity::class.java)
                        // Passes 3 directly, the same value as TYPE_COMBINE.
                        nextIntent.putExtra("inboundtype", 3)
                        startActivity(nextIntent)
                    }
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
        mCompleteTip = findViewById<View>(R.id.divide_pick_complete_tips) as TextView
        // mCompleteTip is assigned first because the task writes it; the posted UI block runs only
        // after onCreate returns, so mType is read by then.
        timer.schedule(timerTask, 0, 1000)
        mType = intent.getIntExtra(COMPLETE_TYPE, mType)
        if (mType == TYPE_PUT_AWAY) {
            setTitle(getString(R.string.put_sway_complete))
        } else if (mType == TYPE_DYNAMIC) {
            setTitle(getString(R.string.dynamic_complete))
        } else if (mType == TYPE_ROLL_STOCK) {
            setTitle(getString(R.string.dynamic_complete))

        }
    }

    override fun onDestroy() {
        // Stops pending ticks from touching views or starting activities after destruction;
        // cancelling an already cancelled Timer is harmless.
        timer.cancel()
        super.onDestroy()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_fragment_divide_pick_task_complete
    }

    // Swallows all keys so the countdown cannot be interrupted
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return true
    }
}
