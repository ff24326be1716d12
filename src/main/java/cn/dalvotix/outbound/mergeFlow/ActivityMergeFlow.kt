/*
 * Screen for a two-step check: the user enters a container code, then a station code. The screen
 * holds no logic of its own. It forwards each field's completion to MergeFlowPresenter and
 * implements MergeFlowView, so the presenter can read both inputs and set field states, texts and
 * station visibility. The presenter owns the order of the steps and the looked-up result, so any
 * change to the flow belongs there.
 */
package cn.dalvotix.outbound.mergeFlow

import android.os.Bundle
import cn.dalvotix.libbase.base.BaseActivity
import cn.dalvotix.outbound.R
import cn.zenviro.android.sutils.extensions.show
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.android.synthetic.main.activity_merge_flow.*

/**
 * @desc  合流集中操作界面
 * <p>
 *
 */
@Route(path = "/outbound/cn.dalvotix.outbound.MERGE_FLOW")
class ActivityMergeFlow<V : MergeFlowView>:BaseActivity<V, MergeFlowPresenter<V>>(), MergeFlowView {
    override fun getToolbarTitle(): Int {
       return R.string.merge_flow
    }

    override fun createPresenter(): MergeFlowPresenter<V> {
        return MergeFlowPresenter()
    }

    override fun getMainContentResId(): Int {
        return R.layout.activity_merge_flow
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    // Runs from onCreate after super.onCreate, so the presenter and the layout views already exist
    // when the listeners are attached.
    private fun initView() {
        mMergeFlowContainer.setOnCompleteListener {
            // Completing the container field starts the remote lookup, which fills in the station
            // name and shows the station widgets on success.
            mPresenter.validContainer()
        }
        mMergeFlowStationCode.setOnCompleteListener {
            // Completing the station field only compares the entered code with the hub number from
            // the last successful container lookup.
            mPresenter.validStation()
        }
    }

    override fun getContainerCode(): String {
        return mMergeFlowContainer.inputText
    }

    override fun getStationCode(): String {
        return mMergeFlowStationCode.inputText
    }

    override fun setContainerState(state: Int) {
        mMergeFlowContainer.setInputState(state)
    }

    override fun setStationState(state: Int) {
        mMergeFlowStationCode.setInputState(state)
    }

    override fun setContainerText(text: String) {
        mMergeFlowContainer.setText(text)
    }

    override fun setStationText(text: String) {
        mMergeFlowStationCode.setText(text)
    }

    override fun setStationName(text: String) {
        mMergeFlowStation.setText(text)
    }

    // The four station widgets are always toggled together; the presenter shows them after a
    // successful lookup and hides them again in its reset.
    override fun showStation(show: Boolean) {
        mMergeFlowStationCode.show(show)
        mMergeFlowTarget.show(show)
        mMergeFlowStation.show(show)
        mMergeFlowStationTitle.show(show)
    }

}
