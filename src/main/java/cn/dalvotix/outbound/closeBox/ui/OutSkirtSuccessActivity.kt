/*
 * Shows a confirmation screen with the hub's delivery number and name, then counts down from three
 * seconds and returns to the substation scan screen. Callers start it through createNewIntent,
 * which wraps the CheckDeliverHubRes in a nested Bundle; onCreate unpacks it before initView reads
 * it. The countdown runs on a Handler: setTimeCountdown shows the current value and posts a
 * delayed message carrying the next value in arg1, and handleMessage passes that value back into
 * setTimeCountdown. onDestroy clears pending messages so no tick runs after the activity is
 * destroyed.
 */
package cn.dalvotix.outbound.closeBox.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.bean.CheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.constants.OutSkirtConstants
import kotlinx.android.synthetic.main.wms_activity_outskirt_success.*

class OutSkirtSuccessActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    private lateinit var mCheckDeliverHubRes: CheckDeliverHubRes
    private val MSG_TIME_COUNT_DOWN = 1
    private val COUNT_DOWN_NUM = 3


    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    companion object {
        fun createNewIntent(from: Context,
                            checkDeliverHubRes: CheckDeliverHubRes) {

            val intent = Intent(from, OutSkirtSuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES, checkDeliverHubRes)
            intent.putExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS, bundle)
            from.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentExtra()
        initView()
    }

    private fun getIntentExtra() {
        val bundle = this.intent.getBundleExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS)
        // Needs the nested Bundle to be present, and must run before initView, which reads this
        // field.
        mCheckDeliverHubRes = bundle.getParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES)
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_outskirt_success
    }

    fun initView() {
        setTitle(R.string.outskirt_left_title)
        mTvOutskirtInfo.text = getString(R.string.substation_info, mCheckDeliverHubRes.deliveryno,
                mCheckDeliverHubRes.deliveryname)
        setTimeCountdown(COUNT_DOWN_NUM)
    }

    // Going back still opens the substation scan screen and finishes this activity, just as the
    // countdown does when it ends.
    override fun onBackPressed() {
        goScanSubstationPage()
        super.onBackPressed()
    }

    private fun goScanSubstationPage() {
        ScanSubstationActivity.Companion.createNewIntent(this)
        finish()
    }

    // Called with 3, it shows 3 and posts 2 for one second later; then 2 posts 1, 1 posts 0, and 0
    // opens the scan screen. Negative input is clamped to 0, so it navigates at once.
    fun setTimeCountdown(seconds: Int) {
        var seconds = seconds
        if (seconds < 0) {
            seconds = 0
        }
        // Clearing the queue first leaves only one pending tick, so calling this again restarts
        // the count rather than running two countdowns at once.
        mHandler.removeMessages(MSG_TIME_COUNT_DOWN)
        mHandler.removeCallbacksAndMessages(null)
        if (mTvCountDown != null) {
            mTvCountDown.text = getString(R.string.outskirt_success, "" + seconds.toString())
        }

        if (seconds <= 0) {
            goScanSubstationPage()
        } else {
            // arg1 carries the next value to show, and the 1000 ms delay makes each step one
            // second.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIME_COUNT_DOWN, seconds - 1, 0), 1000)
        }
    }

    // Ticks the countdown once per second until it reaches zero
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_TIME_COUNT_DOWN -> setTimeCountdown(msg.arg1)
            }
            super.handleMessage(msg)
        }

    }

    override fun onDestroy() {
        // Removing queued ticks here keeps a delayed message from calling setTimeCountdown after
        // destruction.
        mHandler.removeMessages(MSG_TIME_COUNT_DOWN)
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
