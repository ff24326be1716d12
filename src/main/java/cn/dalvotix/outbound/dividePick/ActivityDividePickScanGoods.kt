/*
 * Hosts the divide-pick scan-goods step. It reads the task response and the optional box search
 * result from the intent, shows the scan fragment, and replaces it with the completion fragment
 * once the fragment reports that the task is finished. A flag records that switch so that back
 * presses stop closing the screen after completion.
 */
package cn.dalvotix.outbound.dividePick

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.dividePick.fragment.DividePickCompleteFragment
import cn.dalvotix.outbound.dividePick.fragment.DividePickScanGoodsFragment
import cn.dalvotix.outbound.dividePick.responsemodel.DPScanBoxResponse
import cn.dalvotix.outbound.dividePick.responsemodel.DpSkuSearchResult

class ActivityDividePickScanGoods :
    BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(),
    DividePickScanGoodsFragment.OnTaskFinishListener, BaseNullView  {
    /**
     * This is set only in onTaskFinished, and onBackPressed reads it.
     */
    private var hasTaskFinished : Boolean = false
    /**
     * A reference is kept so that back presses can be forwarded to the scan fragment.
     */
    var dividePickScanGoodsFragment: DividePickScanGoodsFragment? = null

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_common_fragment_container
    }

    /**
     * The screen closes if the intent is missing or has no "extra_divide_pick_all_task" response.
     * The box search result may be null and is passed on as it is.
     */
    override fun setFragment() {
        super.setFragment()
        if(intent != null) {
            val dpScanBoxResponse =
                intent.getParcelableExtra<DPScanBoxResponse>("extra_divide_pick_all_task")
            val dpSkuSearchResult =
                intent.getParcelableExtra<DpSkuSearchResult>("param_box_number")

            if (dpScanBoxResponse != null) {
                val fragment = DividePickScanGoodsFragment.newInstance(dpScanBoxResponse, dpSkuSearchResult)

                // newInstance may return null, so the fragment is added only when it is non-null.
                // The field is assigned either way.
                fragment?.let {
                    parentSupportFragmentTransaction
                        .add(R.id.fl_fragment_container, it)
                        .commitAllowingStateLoss()
                }
                dividePickScanGoodsFragment = fragment
            }else{
                finish()
            }
        }else{
            finish()
        }
    }

    override fun getToolbarTitle(): Int {
        return R.string.divide_pick_scan_goods_title
    }

    /**
     * The completion fragment replaces the scan fragment in the same container, and the flag is
     * set first so that later back presses are ignored.
     */
    override fun onTaskFinished() {
        hasTaskFinished = true
        val fragment = DividePickCompleteFragment.newInstance()
        parentSupportFragmentManager.beginTransaction()
            .replace(
                R.id.fl_fragment_container
                , fragment
            )
            .commitAllowingStateLoss()
    }

    /**
     * super is never called. Before completion, the scan fragment is notified and then the
     * activity finishes; after completion, back does nothing.
     */
    override fun onBackPressed() {
        if(!hasTaskFinished) {
            dividePickScanGoodsFragment?.onBackPressed()
            finish()
        }
    }
}
