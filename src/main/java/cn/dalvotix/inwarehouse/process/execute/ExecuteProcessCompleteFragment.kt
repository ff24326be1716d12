/*
 * Completion screen that shows an icon and a countdown message, then closes its host activity. A
 * Timer started after view creation fires every two seconds on its own thread and moves to the UI
 * thread to show the remaining count and decrement it. When the count falls below zero, the timer
 * is cancelled and the activity finished. onDestroy cancels and drops the timer so ticks stop with
 * the fragment.
 */
package cn.dalvotix.inwarehouse.process.execute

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
 * 完成加工执行计划界面
 */
class ExecuteProcessCompleteFragment() :
        BaseWmsFragment<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    var divide_pick_complete_tips: TextView? = null
    private var icon_tips: IconFont? = null
    var timer: Timer? = Timer()
    /**
     * Starting at 2, ticks at 0, 2 and 4 seconds show 2, 1 and 0; the third tick takes it to -1
     * and closes the activity.
     */
    var recLen: Int = 2

    private var task: TimerTask? = object : TimerTask() {
        override fun run() {
            // A tick can arrive after the fragment is detached, when activity is null; such ticks
            // do nothing.
            if (null != activity) {
                activity!!.runOnUiThread {
                    divide_pick_complete_tips?.apply {
                        text = getString(R.string.execute_process_complete, recLen)
                    }
                    recLen--
                    if (recLen < 0) {
                        timer?.cancel()
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.wms_fragment_divide_pick_task_complete
    }

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }


    override fun initContentView(layoutView: View?) {
        icon_tips = layoutView?.findViewById(R.id.icon_tips)
        divide_pick_complete_tips = layoutView?.findViewById(R.id.divide_pick_complete_tips)
        icon_tips?.apply {
            setText(getString(R.string.icon_machining_complete))
        }
    }


    override fun onFinishCreateView() {
        // No delay, so the first message appears at once, then every 2000 ms.
        timer?.schedule(task, 0, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.apply {
            cancel()
            timer = null
        }
        task?.apply {
            task = null
        }
    }
}
