/*
 * Hosts DividePickScanBoxFragment in the shared fragment-container layout, with no presenter logic
 * of its own. The route annotation lets the router open it by path.
 */
package cn.dalvotix.outbound.dividePick

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.dividePick.fragment.DividePickScanBoxFragment
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The router resolves this exact path string, so changing it breaks any caller that navigates by
 * path.
 */
@Route(path = "/outbound/cn.dalvotix.outbound.TRANSFER")
class ActivityDividePickScanBox :
    BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView {

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_common_fragment_container
    }

    /**
     * The fragment is added after super.setFragment(), and commitAllowingStateLoss lets the commit
     * go through even after state has been saved.
     */
    override fun setFragment() {
        super.setFragment()
        val fragment = DividePickScanBoxFragment.newInstance()

        parentSupportFragmentTransaction
            .add(R.id.fl_fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    override fun getToolbarTitle(): Int {
        return R.string.divide_pick_scan_box_title
    }
}
