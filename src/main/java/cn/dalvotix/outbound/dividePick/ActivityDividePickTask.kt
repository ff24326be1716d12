/*
 * Hosts DividePickTaskFragment, built from the box search result in the intent. The activity also
 * closes itself when it receives a FinishActivityEvent that names this class.
 */
package cn.dalvotix.outbound.dividePick

import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.libbase.base.BaseNullPresenter
import cn.dalvotix.libbase.base.BaseNullView
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.dividePick.fragment.DividePickTaskFragment
import cn.dalvotix.outbound.dividePick.responsemodel.DpSkuSearchResult
import cn.dalvotix.outbound.event.FinishActivityEvent
import org.greenrobot.eventbus.Subscribe

class ActivityDividePickTask :
    BaseActivity<BaseNullView, BaseNullPresenter<BaseNullView>>(), BaseNullView{

    override fun createPresenter(): BaseNullPresenter<BaseNullView> {
        return BaseNullPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.wms_activity_common_fragment_container
    }

    override fun setFragment() {
        super.setFragment()
        if(intent != null){
            val dpSkuSearchResult =
                intent.getParcelableExtra<DpSkuSearchResult>("EXTRA_BOX_NUMBER")
            val fragment = DividePickTaskFragment.newInstance(dpSkuSearchResult)
            parentSupportFragmentTransaction
                .add(R.id.fl_fragment_container, fragment)
                .commitAllowingStateLoss()
        }else{
            finish()
        }
    }

    override fun getToolbarTitle(): Int {
        return R.string.divide_pick_task_title
    }

    /**
     * This handler receives events only while the activity is registered with EventBus. It
     * finishes only when the event's activityName equals this class's simple name,
     * "ActivityDividePickTask".
     */
    @Subscribe
    fun onEvent(event : FinishActivityEvent){
        if(ActivityDividePickTask::class.java.simpleName == event.activityName){
            finish()
        }
    }
}
