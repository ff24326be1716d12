/*
 * Searches no-order pick requirements page by page within a created-date range. search builds the
 * body through getSearchParams, which validates the view's start and end dates. It then posts the
 * query and passes the parsed result to setOrders. Loading is hidden on both success and error.
 * The warehouse shard comes from stored preferences, not from the view.
 */
package cn.dalvotix.outbound.noOrder.pick.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.base.NoOrderBasePresenter
import cn.dalvotix.outbound.noOrder.pick.bean.NoPickOrders
import cn.dalvotix.outbound.noOrder.pick.view.NoOrderPickView

class NoOrderPickPresenter<V : NoOrderPickView> : NoOrderBasePresenter<V>() {

    override fun search(index: Int) {
        val body = getSearchParams(index) ?: return
        view?.showLoading(true)
        HttpManager.post("/api/wms-fulfil-hub/fulfilrequirehub/queryfulfilrequiredto", body)
            .subscribe(object : Subscriber<NoPickOrders>() {
                override fun onNext(t: NoPickOrders?) {
                    view?.showLoading(false)
                    // t may be null, and it is passed to the view unchanged.
                    view?.setOrders(t)
                }

                override fun onComplete() {

                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                }

            }, NoPickOrders::class.java)
    }

    private fun getSearchParams(index: Int): RequestBodyWrapper<*>? {
        // When both dates are empty the search quietly does nothing, and no toast is shown; a
        // toast appears only when exactly one date is missing.
        if (TextUtils.isEmpty(view?.startTime) && TextUtils.isEmpty(view?.endTime)) {
            return null
        }
        if (TextUtils.isEmpty(view?.startTime)) {
            UiUtil.showToast(R.string.wms_input_start_time)
            return null
        }
        if (TextUtils.isEmpty(view?.endTime)) {
            UiUtil.showToast(R.string.wms_input_end_time)
            return null
        }
        val params = ArrayMap<String, Any?>()
        params["createstarttime"] = UiUtil.stringToDate(view?.startTime, "yyyyMMdd").time
        // Makes the end day inclusive by adding 24 × 3600 × 1000 = 86,400,000 ms and subtracting
        // 1, so the value is the parsed midnight plus 86,399,999, the last millisecond of that
        // day.
        params["createendtime"] = UiUtil.stringToDate(view?.endTime, "yyyyMMdd").time + 24L * 3600 * 1000 - 1
        params["receiptsorderstatuses"] = view?.type
        // The caller supplies the page index, and the page size is fixed at 20 rows.
        params["pageindex"] = index
        params["pagesize"] = 20
        // The shard value is the warehouse id saved in WmsPreference, so results are limited to
        // the currently selected warehouse.
        params["shardingkeyfieldvalue"] = WmsPreference.instance().getWareHouseId()
        params["shardingkeyfieldtype"] = 1
        params["receiptstype"] = 1
        return RequestBodyWrapper(params)
    }
}
