/*
 * Lists orders that are waiting for recheck by putting WaitCheckOrderFragment into the common
 * container layout. It reads no intent data. It has no event subscription, so unlike the
 * task-total and box-scan screens it stays open when a merge finishes.
 */
package cn.dalvotix.outbound.recheckMerge

import android.os.Bundle

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.recheckMerge.fragment.WaitCheckOrderFragment

/**
 * 待复核订单
 */
class ActivityWaitCheckOrder : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {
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
        val waitCheckOrderFragment = WaitCheckOrderFragment()
        // The fragment gets no arguments from this activity, and the add has no failure path.
        parentSupportFragmentTransaction.add(R.id.fl_fragment_container,waitCheckOrderFragment).commitAllowingStateLoss()
    }

    override fun getToolbarTitle(): Int {
        return R.string.look_check_load_box_order
    }
}
