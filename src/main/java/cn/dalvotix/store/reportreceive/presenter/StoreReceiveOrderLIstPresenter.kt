/*
 * Loads the receive-order list and the overdue auto-cancellation setting over HTTP and hands the
 * results to the attached view. getOrders and getReceiveOrderList post the same request, toggle
 * the view's loading state around it and pass either the parsed list or null.
 * getOverdueAutoCancellation parses a raw string reply itself and passes the hour value or null.
 * Every callback that touches the view goes through a null-safe call, so nothing happens once it
 * is detached.
 */
package cn.dalvotix.store.reportreceive.presenter

import android.text.TextUtils

import cn.dalvotix.libbase.base.baseorder.BaseOrderPresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.BaseResponse
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.JsonUtil
import cn.dalvotix.store.reportreceive.bean.StoreReceiveOrderList
import cn.dalvotix.store.reportreceive.view.StoreReceiveOrderListView

class StoreReceiveOrderLIstPresenter<V : StoreReceiveOrderListView> constructor() : BaseOrderPresenter<V>() {

    /**
     * Shows the loading state before posting, and both onError and onNext clear it, so a failed
     * request leaves the view's current list untouched.
     */
    override fun getOrders() {
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/adjustmentpda/queryreceivelist")
                .subscribe(object : Subscriber<ResBaseModel<StoreReceiveOrderList>>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(response: ResBaseModel<StoreReceiveOrderList>?) {
                        view?.showLoading(false)
                        // A missing body, a missing list and an empty list all become null, so the
                        // view has a single case for no orders.
                        if (response?.data == null || response.data.list == null || response.data.list.isEmpty()) {
                            view?.setReceiveOrderList(null)
                        } else {
                            view?.setReceiveOrderList(response.data.list)
                        }
                    }
                }, StoreReceiveOrderList::class.java, ResBaseModel::class.java)
    }

    fun getReceiveOrderList() {
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/adjustmentpda/queryreceivelist")
                .subscribe(object : Subscriber<ResBaseModel<StoreReceiveOrderList>>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(response: ResBaseModel<StoreReceiveOrderList>?) {
                        view?.showLoading(false)
                        if (response?.data == null || response.data.list == null || response.data.list.isEmpty()) {
                            view?.setReceiveOrderList(null)
                        } else {
                            view?.setReceiveOrderList(response.data.list)
                        }
                    }
                }, StoreReceiveOrderList::class.java, ResBaseModel::class.java)
    }

    /**
     * 获取接收单逾期自动取消配置
     */
    fun getOverdueAutoCancellation() {
        // Runs without a loading indicator, and onError ignores failures, so the view is only
        // updated when a reply arrives.
        HttpManager.post("/api/wms-inv-hub/attributetrans/getoverdueautocancellationconfig")
                .subscribe(object : Subscriber<String>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(str: String?) {
                        var response = JsonUtil.getObject(str, BaseResponse::class.java)
                        // The value is forwarded only when parsing succeeds, the code equals
                        // StatusCode.ERRORCODE_OK and data is neither empty nor "0". For example,
                        // data "24" reaches the view as "24", while "0" or a failed code reaches
                        // it as null.
                        if (response == null || response.code != StatusCode.ERRORCODE_OK || TextUtils.isEmpty(response.data) || response.data.equals("0")) {
                            view?.setOverdueAutoCancellation(null)
                        } else {
                            view?.setOverdueAutoCancellation(response.data)
                        }
                    }
                })
    }
}
