/*
 * Drives the two-step check. validContainer posts the container code as "externno" and keeps the
 * returned hub in mInfo. validStation compares the entered station code against
 * mInfo.deliveryhubno. A match resets every field for the next container, while a lookup failure
 * clears mInfo. mInfo is the only state carried between the two steps.
 */
package cn.dalvotix.outbound.mergeFlow

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R

/**
 * @desc  合流集中操作
 * <p>
 *
 */
class MergeFlowPresenter<V : MergeFlowView>: BasePresenter<V>() {

    private val url = "api/wms-obd-hub/sorting/2b/querycartoninfo"
    /**
     * Null until a lookup succeeds. A station check made before that can never match, because a
     * non-empty code is never equal to null.
     */
    private var mInfo: MergeFlowBean? = null

    fun validContainer() {
        if (TextUtils.isEmpty(getView()?.getContainerCode())) {
            UiUtil.showToast(R.string.input_container)
            return
        }
        val maps = ArrayMap<String, Any?>()
        maps["externno"] = getView()?.getContainerCode()
        // State 2 is set before the request; onNext later sets 3 or 4, and onError sets 4.
        getView()?.setContainerState(2)
        HttpManager.post(url, RequestBodyWrapper(maps))
            .subscribe(object : Subscriber<MergeFlowBean>() {
                override fun onNext(t: MergeFlowBean?) {
                    setStationInfo(t)
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // Cleared on error so that a station check cannot pass against the hub from an
                    // earlier container.
                    mInfo = null
                    getView()?.setContainerState(4)
                }

                override fun onComplete() {
                }

            }, MergeFlowBean::class.java)
    }

    private fun setStationInfo(info: MergeFlowBean?) {
        // A null body counts as a failed lookup, and mInfo is cleared.
        if (info == null) {
            mInfo = null
            getView()?.setContainerState(4)
        }
        info?.let {
            mInfo = info
            getView()?.showStation(true)
            getView()?.setContainerState(3)
            // The station field gets state 0 when a new hub arrives.
            getView()?.setStationState(0)
            getView()?.setStationName(it.deliveryhubnoandconverge)
        }
    }

    fun validStation() {
        val stationCode = getView()?.getStationCode()
        if (TextUtils.isEmpty(stationCode)) {
            UiUtil.showToast(R.string.input_station)
            return
        }
        // Example: if the hub number is "A01", entering "A01" shows success and resets everything,
        // while "A02" shows an error and sets the station to state 4. In the error case mInfo is
        // kept, so the user can re-enter the station.
        if (stationCode == mInfo?.deliveryhubno) {
            UiUtil.showToast(R.string.merge_flow_success)
            clearData()
        } else {
            UiUtil.showToast(R.string.merge_flow_station_error)
            getView()?.setStationState(4)
        }
    }

    /**
     * Resets both steps after a match: the container field goes to state 0 and the station field
     * to state 1, and the station widgets are hidden.
     */
    private fun clearData() {
        mInfo = null
        getView()?.setContainerState(0)
        getView()?.setContainerText("")
        getView()?.setStationName("")
        getView()?.setStationText("")
        getView()?.setStationState(1)
        getView()?.showStation(false)
    }
}
