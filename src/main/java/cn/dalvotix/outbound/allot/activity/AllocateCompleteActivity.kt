/*
 * Shows the screen that closes an allocation. It reads a TransferCheckDeliverHubRes from a bundle
 * in the launching intent, shows its hub and carrier, then counts down and closes itself.
 * createNewIntent writes the bundle under the same two keys that getIntentExtra reads, so those
 * keys must stay in step. The timer task runs once straight away and then every second, and it
 * posts its UI work to the main thread.
 */
package cn.dalvotix.outbound.allot.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.closeBox.bean.TransferCheckDeliverHubRes
import cn.dalvotix.outbound.closeBox.constants.OutSkirtConstants
import java.util.Timer
import java.util.TimerTask

/**
 * description : 调拨完成界面
 */
class AllocateCompleteActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    private lateinit var mCheckDeliverHubRes: TransferCheckDeliverHubRes

    internal var timer = Timer()
    /**
     * Countdown trace: the ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0. The fourth tick
     * drops recLen to -1, which cancels the timer and finishes the screen.
     */
    internal var recLen = 3
    // 每秒刷新一次倒计时提示，倒数结束后关闭界面
    internal var task= object :TimerTask() {
        override fun run() {
            this@AllocateCompleteActivity.runOnUiThread {
                findViewById<TextView>(R.id.allot_complete_tips)?.text = getString(R.string.allot_tips_complete, recLen)

                recLen--
                if (recLen < 0) {
                    timer.cancel()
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
        getIntentExtra()
        initView()
    }
    private fun getIntentExtra() {
        val bundle = intent.getBundleExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS)
        // The !! throws if the bundle extra is absent, so the screen must be started through
        // createNewIntent.
        mCheckDeliverHubRes = bundle!!.getParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES)

    }
    fun initView(){
        findViewById<TextView>(R.id.mTvOutskirtInfo).setText(getString(R.string.allot_sub_title,mCheckDeliverHubRes.deliveryhubno,mCheckDeliverHubRes.deliveryhubname))
        findViewById<TextView>(R.id.mTvCarrierName).setText(getString(R.string.allot_carrier_name,mCheckDeliverHubRes.carriername))
       // Starts the countdown with no delay and a period of 1000 ms. It runs after the views are
       // filled, so the first tick finds the tips TextView.
       timer.schedule(task, 0L, 1000)

    }
    override fun onDestroy() {
        // Stops the task and the timer so no later tick calls runOnUiThread on a destroyed
        // activity.
        task.cancel()
        timer.cancel()
        super.onDestroy()
    }
    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_allocate_complete
    }

    override fun getToolbarTitle(): Int {
        return R.string.title_allot
    }
    companion object {

        /**
         * Starts the activity itself rather than returning the Intent.
         */
        fun createNewIntent(from: Context, checkDeliverHubRes: TransferCheckDeliverHubRes) {
            val intent = Intent(from, AllocateCompleteActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(OutSkirtConstants.EXTRA_CHECKDELIVER_HUB_RES, checkDeliverHubRes)
            intent.putExtra(OutSkirtConstants.EXTRA_BUNDLE_ARGS, bundle)
            from.startActivity(intent)
        }
    }

}
