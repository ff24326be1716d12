/*
 * Shows the recheck task totals for an order number passed in the intent, inside the shared
 * fragment container. It finishes when a RecheckMergeFinishedEvent arrives, so completing the
 * merge in the product-scan step also clears this screen from the flow.
 */
package cn.dalvotix.outbound.recheckMerge

import android.os.Bundle

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.event.RecheckMergeFinishedEvent
import cn.dalvotix.outbound.recheckMerge.fragment.RecheckTaskTotalFragment

import org.greenrobot.eventbus.Subscribe

/**
 * 复核拼板：复核任务
 */
class ActivityRecheckTaskTotal : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_common_fragment_container
    }

    override fun setFragment() {
        super.setFragment()
        if (intent != null) {
            // The order number is not checked. A missing extra reaches newInstance as null,
            // whereas the detail screen finishes on an empty id.
            val orderNo = intent.getStringExtra("EXTRA_RECHECK_ORDER_NOMBER")
            val rechekTaskTotalFrgment = RecheckTaskTotalFragment.newInstance(orderNo)
            parentSupportFragmentTransaction.add(R.id.fl_fragment_container, rechekTaskTotalFrgment)
                    .commitAllowingStateLoss()
        }else{
            // Only a null intent ends the screen here.
            finish()
        }
    }

    override fun getToolbarTitle(): Int {
        return R.string.recheck_task_total_title
    }

    @Subscribe
    fun onEvent(event: RecheckMergeFinishedEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
