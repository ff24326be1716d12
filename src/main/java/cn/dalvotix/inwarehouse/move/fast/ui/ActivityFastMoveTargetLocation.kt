/*
 * Shows the target-location layout for fast moves under the by-location title. It is wired to the
 * null presenter and view, so it loads no data and answers no callbacks, and its initView runs
 * after the base setup but does nothing.
 */
package cn.dalvotix.inwarehouse.move.fast.ui

import android.os.Bundle

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView

class ActivityFastMoveTargetLocation : BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
    }

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_fast_move_target_location
    }

    override fun getToolbarTitle(): Int {
        return R.string.fast_move_by_location_execute
    }
}
