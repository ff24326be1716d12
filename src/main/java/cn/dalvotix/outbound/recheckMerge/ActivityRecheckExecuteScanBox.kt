/*
 * Shows the first execution step of the recheck merge: it reads the task-total parcelable from the
 * intent and puts a fragment built from it into the shared container layout. If that extra is
 * missing, the screen closes with an error toast. It also closes when a RecheckMergeFinishedEvent
 * arrives, so finishing the merge later in the flow closes this screen too.
 */
package cn.dalvotix.outbound.recheckMerge

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.event.RecheckMergeFinishedEvent
import cn.dalvotix.outbound.recheckMerge.fragment.RecheckExecuteScanBoxFragment
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMRecheckTaskTotalRes

import org.greenrobot.eventbus.Subscribe

/**
 * 复核拼板执行的第一步扫描周转箱码
 */
class ActivityRecheckExecuteScanBox : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {
    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_common_fragment_container
    }

    override fun setFragment() {
        super.setFragment()
        if (intent != null) {
            val orderInfo = intent.getParcelableExtra<RMRecheckTaskTotalRes>("EXTRA_RECHECK_TASK_TOTAL")
            // finish() only marks the activity to close, so the toast still shows. The return
            // stops the fragment from being built with null.
            if (orderInfo == null) {
                finish()
                UiUtil.showToast(getString(R.string.default_error_msg))
                return
            }
            val executeScanBoxFragment = RecheckExecuteScanBoxFragment.newInstance(orderInfo)
            parentSupportFragmentTransaction.add(R.id.fl_fragment_container, executeScanBoxFragment)
                    .commitAllowingStateLoss()
        } else {
            // A null intent closes the screen without the toast that the missing-extra case shows.
            finish()
        }
    }

    override fun getToolbarTitle(): Int {
        return R.string.recheck_execute_load_box_title
    }

    /**
     * This runs only while the activity is registered on EventBus. ActivityRecheckScanProductCode
     * posts this event when its task ends.
     */
    @Subscribe
    fun onEvent(event: RecheckMergeFinishedEvent) {
        finish()
    }

}
