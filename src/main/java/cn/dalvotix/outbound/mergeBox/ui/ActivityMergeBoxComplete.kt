/*
 * Shows the merge-complete screen for a few seconds and then opens ActivityMergeBoxTask. Package
 * info is read from the shared YHSession under ActivityMergeBoxTask.PACKAGE_INFO when the activity
 * is created. Its delivery hub number and name fill the summary text each time the screen resumes.
 * A fresh countdown starts in every onResume and is cancelled in onStop, so leaving the screen
 * stops the automatic return and coming back restarts the full countdown.
 */
package cn.dalvotix.outbound.mergeBox.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.util.YHSession
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.model.PackageResModel

/**
 * 并板完成页面.
 */
class ActivityMergeBoxComplete : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    override fun createPresenter(): BaseNullPresenter<BaseNullView> = BaseNullPresenter()

    private var mPackageInfo: PackageResModel? = null
    override fun getMainContentResId(): Int = R.layout.wms_activity_merge_box_complete

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast allows null, so a missing session entry gives null summary fields rather than a
        // crash.
        mPackageInfo = YHSession.getSession().getAttribute(ActivityMergeBoxTask.PACKAGE_INFO) as PackageResModel?
    }

    override fun onResume() {
        super.onResume()
        // Cancelling an earlier timer before replacing it keeps two countdowns from running at
        // once, each of which would open the task screen.
        if (::mTimeCount.isInitialized) mTimeCount.cancel()
        // The countdown runs for 4000 ms and ticks every 1000 ms.
        mTimeCount = TimeCount(4000, 1000)
        findViewById<TextView>(R.id.mMergeComplete).text =
            getString(R.string.substation_info, mPackageInfo?.deliveryhubno, mPackageInfo?.deliveryname)
        mTimeCount.start()
    }

    override fun onStop() {
        super.onStop()
        mTimeCount.cancel()
    }

    override fun getToolbarTitle(): Int = R.string.merge_box_execute

    private lateinit var mTimeCount: TimeCount

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Finishing after starting the task screen removes this page from the back stack.
         */
        override fun onFinish() {
            startActivity(Intent(this@ActivityMergeBoxComplete, ActivityMergeBoxTask::class.java))
            finish()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the remaining time, so 3999 ms is shown as 3 seconds.
            val timeSecond = (millisUntilFinished / 1000)
            findViewById<TextView>(R.id.divide_pick_complete_tips).text =
                getString(R.string.merge_box_complete, timeSecond)
        }
    }
}
