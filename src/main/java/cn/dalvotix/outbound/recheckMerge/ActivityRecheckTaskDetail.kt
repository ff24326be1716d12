/*
 * Opens the detail view of one recheck task, chosen by an order id string from the intent. Only a
 * non-empty id builds RecheckTaskDetailFragment. A null intent, a null id or an empty id all fall
 * through to finish() with the order-id error toast.
 */
package cn.dalvotix.outbound.recheckMerge

import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.recheckMerge.fragment.RecheckTaskDetailFragment

/**
 * 复核拼板
 */
class ActivityRecheckTaskDetail : BaseActivity<BaseNullView,BaseNullPresenter<BaseNullView>>(), BaseNullView {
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
        if (intent != null){
            // The key string must match, character for character, the one used by whoever starts
            // this screen.
            val orderid = intent.getStringExtra("EXTRA_RECHECK_TASK_DETAI_ORDERID")
            if (!TextUtils.isEmpty(orderid)){
                val taskDetailFragment  = RecheckTaskDetailFragment.newInstance(orderid)
                parentSupportFragmentTransaction.add(R.id.fl_fragment_container,taskDetailFragment)
                        .commitAllowingStateLoss()
                // This return is what keeps the success path from reaching the finish and the
                // toast below.
                return
            }
        }
        // Shared exit for every failure case above.
        finish()
        UiUtil.showToast(getString(R.string.order_id_error_msg))
    }

    override fun getToolbarTitle(): Int {
        return R.string.look_check_task_detail
    }

}
