/*
 * Hosts the product-code scanning step and swaps in the completion fragment once the scan fragment
 * reports that the task is done. The scan-container parcelable comes nested inside a bundle extra,
 * and a missing bundle closes the screen. When the task finishes, it sets hasTaskFinished, shows
 * RecheckMergeCompleteFragment and posts RecheckMergeFinishedEvent, so subscribed screens earlier
 * in the flow close themselves.
 */
package cn.dalvotix.outbound.recheckMerge

import android.os.Bundle

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.bus.BusUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.event.RecheckMergeFinishedEvent
import cn.dalvotix.outbound.recheckMerge.fragment.RecheckMergeCompleteFragment
import cn.dalvotix.outbound.recheckMerge.fragment.RecheckScanProductCodeFragment
import cn.dalvotix.outbound.recheckMerge.responsemodel.RMScanContainerRes

/**
 * 复核拼板执行第二步 扫描商品条码
 */
class ActivityRecheckScanProductCode : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), RecheckScanProductCodeFragment.OnTaskFinishListener, BaseNullView {
    /**
     * Set only by onTaskFinished and never reset. onBackPressed reads it to decide whether back
     * may close the screen.
     */
    private var hasTaskFinished = false

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_common_fragment_container
    }

    override fun setFragment() {
        super.setFragment()
        if (intent != null) {
            val scanContainerBundle = intent.getBundleExtra("EXTRA_RECHECK_SCAN_CONTAINER_BUNDLE")
            if (scanContainerBundle == null) {
                finish()
            } else {
                // The parcelable is read from the nested bundle, not straight from the intent, and
                // is passed to newInstance as it is.
                val orderInfo = scanContainerBundle.getParcelable<RMScanContainerRes>("EXTRA_RECHECK_SCAN_CONTAINER")
                val executeFragment = RecheckScanProductCodeFragment.newInstance(orderInfo)
                parentSupportFragmentTransaction.add(R.id.fl_fragment_container, executeFragment)
                        .commitAllowingStateLoss()
            }
        } else {
            // When the intent is null, the screen closes with the default error toast. When only
            // the bundle is missing, it closes without a toast.
            finish()
            UiUtil.showToast(getString(R.string.default_error_msg))
        }
    }

    override fun onTaskFinished() {
        hasTaskFinished = true
        val completeFragment = RecheckMergeCompleteFragment.newInstance()
        // replace, not add, removes the scan fragment so that only the completion view remains in
        // the container.
        parentSupportFragmentManager.beginTransaction()
                .replace(R.id.fl_fragment_container,completeFragment)
                .commitAllowingStateLoss()
        // Posted after the swap is queued. ActivityRecheckExecuteScanBox and
        // ActivityRecheckTaskTotal finish when they receive it.
        BusUtil.post(RecheckMergeFinishedEvent())
    }

    override fun getToolbarTitle(): Int {
        return R.string.recheck_execute_load_box_title
    }

    override fun onBackPressed() {
        // super is not called. Before the task finishes, back just calls finish(). After it
        // finishes, the back key does nothing at all.
        if (!hasTaskFinished) finish()
    }
}
