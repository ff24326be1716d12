/*
 * Confirms a finished dispatch by showing its number, then counts down once per second and opens
 * NewInvoiceActivity, finishing itself. A Timer drives the countdown and its task posts each tick
 * to the UI thread. Pressing back skips the wait and takes the same route, and the timer is
 * cancelled on completion, back press and destroy.
 */
package cn.dalvotix.outbound.deliverGoods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R

import kotlinx.android.synthetic.main.wms_activity_load_task_complete.*

import java.util.Timer
import java.util.TimerTask

class LoadTaskCompleteActivity : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {
    var completeTip: TextView? = null
    private var distributionno: String? = null
    internal var timer = Timer()
    var recLen = 3
    /**
     * Scheduled with no delay and a 1000 ms period, the ticks show 3, 2, 1 and 0; after showing 0,
     * recLen drops to -1 and navigation happens about three seconds after start.
     */
    private val task = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                completeTip?.text = getString(R.string.invoice_complete, recLen)
                recLen--
                if (recLen < 0) {
                    timer.cancel()
                    val intent = Intent(getContext(), NewInvoiceActivity::class.java)
                    startActivity(intent)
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
        initIntent()
        initView()
    }

    private fun initIntent() {
        if (intent == null) {
            finish()
        }
        distributionno = intent.getStringExtra("EXTRA_DISTRIBUTION_NO")
        // Looked up before initView schedules the timer, so the first tick already has the view.
        completeTip = findViewById(R.id.divide_pick_complete_tips) as TextView
    }

    private fun initView() {
        invoice_no.text = getString(R.string.deliver_complete_invoice_num) + distributionno
        timer.schedule(task, 0, 1000)
    }


    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_load_task_complete
    }

    override fun getToolbarTitle(): Int {
        return R.string.load_task
    }

    fun getContext(): Context {
        return this
    }

    /**
     * Cancelling stops further countdown ticks before this screen navigates on its own.
     */
    override fun onBackPressed() {
        if (timer != null) {
            timer.cancel()
        }
        val intent = Intent(getContext(), NewInvoiceActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Stops ticks once the activity is being destroyed by any other route.
        timer.cancel()
        super.onDestroy()
    }

}
