/*
 * Runs the two server calls of the goods attribute check screen. requestListData fetches the goods
 * list for a single receipt id and/or a list of receipt ids and hands it to the view.
 * requestAutoCreateLpn posts a receipt number and ids so the server creates an LPN, then passes
 * the reply to the view's next-screen step. Each call shows loading before posting and closes it
 * in both its success and error callbacks. Any error also finishes the activity, so a failed call
 * leaves the screen.
 */
package cn.dalvotix.inbound.containerreceipt.presenter

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsAttributesResponse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.CheckGoodsAttributesView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

/**
 * 商品属性查验
 */

class CheckGoodsAttributesPresenter<T> : BasePresenter<CheckGoodsAttributesView>() {

    /**
     * 获取商品列表数据
     */
    fun requestListData(orderId: String?, orderIds: ArrayList<String>?) {
        view?.showLoading()
        val arrayMap = ArrayMap<String, Any?>()
        // Blank or null ids are left out of the body. If neither argument is given, the request
        // goes out with an empty map.
        if (!TextUtils.isEmpty(orderId)) {
            arrayMap["receiptid"] = orderId
        }
        if (orderIds != null && orderIds.isNotEmpty()) {
            arrayMap["receiptids"] = orderIds
        }
        val body = RequestBodyWrapper(arrayMap)
        HttpManager.post("/api/wms-ibd-hub/receipt/getnewskulist", body)
            .subscribe(object : Subscriber<CheckGoodsAttributesResponse>() {
                override fun onNext(t: CheckGoodsAttributesResponse?) {
                    // A missing or empty result list is sent through onError. The screen therefore
                    // closes instead of showing an empty list; the message built here is only
                    // logged.
                    if (t?.result != null && t.result.size > 0) {
                        // 处理下列表数据
                        view?.showListData(t)
                        view?.closeLoading()
                    } else {
                        // Casts the view to Context, so a view that is not a Context throws here.
                        val msg = (view as Context).getString(R.string.default_error_msg)
                        onError(Throwable(msg), null)
                    }
                }

                // Logs the message, hides loading and finishes the activity.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    YHLog.e(t?.message)
                    view?.closeLoading()
                    view?.finishActivity()
                }

                override fun onComplete() {

                }
            }, CheckGoodsAttributesResponse::class.java)
    }

    /**
     * 查验完直接自动创建LPN
     */
    fun requestAutoCreateLpn(receiptNo: String?, receiptIds: ArrayList<String>?) {
        view?.showLoading()
        val arrayMap = ArrayMap<String, Any?>()
        // Same omission rule as requestListData: a blank receipt number or an empty id list is not
        // sent.
        if (!TextUtils.isEmpty(receiptNo))
            arrayMap["receiptno"] = receiptNo
        if (receiptIds != null && receiptIds.isNotEmpty())
            arrayMap["receiptids"] = receiptIds
        val body = RequestBodyWrapper(arrayMap)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/autocreatelpn", body)
            .subscribe(object : Subscriber<ScanBoardResponse>() {
                override fun onNext(t: ScanBoardResponse?) {
                    // The reply is passed on even when null; no result check is made here.
                    view?.enterNextActivity(t)
                    view?.closeLoading()
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // Unlike requestListData, the error is not logged before the activity is
                    // finished.
                    view?.closeLoading()
                    view?.finishActivity()
                }

                override fun onComplete() {
                }
            }, ScanBoardResponse::class.java)
    }


}
