/*
 * Shows the finish screen after a production order is created, counts down, and then closes the
 * host activity. initContentView binds the icon and tip views, and onFinishCreateView starts the
 * timer. Each tick hops to the UI thread, writes recLen into the tip text, lowers it, and finishes
 * the activity once it goes below zero. onDestroy cancels the timer and drops both references so
 * no tick outlives the screen.
 */
package cn.dalvotix.inwarehouse.process.processform

import android.view.View
import android.widget.TextView

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.base.BaseWmsFragment
import cn.dalvotix.libbase.widget.IconFont

import java.util.Timer
import java.util.TimerTask

/**
 * 新建生产单完成界面
 */
class NewProcessFormCompleteFragment : BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    override fun getContentLayout(): Int {
        return R.layout.wms_fragment_divide_pick_task_complete
    }

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun initContentView(layoutView: View?) {
        icon_tips = layoutView?.findViewById(R.id.icon_tips)
        divide_pick_complete_tips = layoutView?.findViewById(R.id.divide_pick_complete_tips)
        icon_tips?.let {
            it.text = getString(R.string.icon_new_complete)

        }
    }

    override fun onFinishCreateView() {
        // The task fires at once and then every 2000 ms, so recLen 2 shows 2, 1, 0 at 0 s, 2 s and
        // 4 s, and the activity closes after the third tick.
        timer?.schedule(task, 0, 2000)
    }

    private var icon_tips: IconFont? = null
    var timer: Timer? = Timer()
    var recLen: Int = 2
    private var task: TimerTask? = object : TimerTask() {
        override fun run() {
            // Timer runs the task on its own background thread, so views may only be touched
            // through runOnUiThread; ticks are skipped while no activity is attached.
            if (activity != null) {
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (divide_pick_complete_tips != null) {
                            divide_pick_complete_tips?.text = getString(R.string.new_process_complete, recLen)
                        }
                        // recLen is lowered after the text is set, so 0 is still shown; the next
                        // value, -1, ends the countdown.
                        recLen--
                        if (recLen < 0) {
                            // The timer is cancelled before finishing so no later tick calls
                            // finish again.
                            timer?.cancel()
                            activity?.finish()
                        }
                    }
                })
            }
        }
    }
    var divide_pick_complete_tips: TextView? = null


    /**
     * Cancelling here stops ticks that would otherwise keep posting to a dead activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        task?.let {
            task = null
        }
    }

}
