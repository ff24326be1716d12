/*
 * Entry screen of the recheck flow, opened through the ARouter path on the class. It shows
 * RecheckTaskGetFragment in the common container. It reads no intent extras, so it has no failure
 * branch and always adds the fragment.
 */
package cn.dalvotix.outbound.recheckMerge

import android.os.Bundle

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.recheckMerge.fragment.RecheckTaskGetFragment

import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Other modules open this activity by this route string through ARouter rather than by naming the
 * class.
 */
@Route(path = "/outbound/cn.dalvotix.outbound.PACKING")
class ActivityRecheckTaskGet : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {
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
        val taskFragment = RecheckTaskGetFragment()
        // commitAllowingStateLoss lets the add go through even after the state has been saved, but
        // a commit made then is not kept in that saved state.
        parentSupportFragmentTransaction.add(R.id.fl_fragment_container, taskFragment).commitAllowingStateLoss()
    }

    override fun getToolbarTitle(): Int {
        return R.string.recheck_task_get_title
    }
}
