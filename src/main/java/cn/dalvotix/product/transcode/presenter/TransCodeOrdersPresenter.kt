/*
 * Loads transcode orders page by page for the list screen and fetches a server setting for the
 * automatic cancellation of overdue orders. getOrders overrides the loader from
 * BaseOrderPresenter, and paging follows the page index the view reports.
 */
package cn.dalvotix.product.transcode.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.baseorder.BaseOrderPresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.BaseResponse
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.JsonUtil
import cn.dalvotix.product.transcode.bean.TransCodeOrderList
import cn.dalvotix.product.transcode.view.TransCodeOrdersView

class TransCodeOrdersPresenter<V : TransCodeOrdersView> : BaseOrderPresenter<V>() {

    override fun getOrders() {
        val map = ArrayMap<String, Any?>()
        map["pageindex"] = view?.getPageIndex()
        // Page size is fixed at 10. getOrders never shows the loading indicator itself, but hides
        // it on both success and error.
        map["pagesize"] = 10
        val requestBody = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/transcode/gettranscodelist", requestBody)
                .subscribe(object : Subscriber<TransCodeOrderList>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onNext(model: TransCodeOrderList?) {
                        view?.showLoading(false)
                        model?.let {
                            view?.setOrderList(it)
                        }
                    }

                    override fun onComplete() {
                    }
                }, TransCodeOrderList::class.java)
    }

    /**
     * 获取过期取消配置
     */
    fun getOverdueAutoCancellation() {
        // Posted with no body. The response is taken as a raw string and parsed into BaseResponse
        // here, not by the subscriber.
        HttpManager.post("/api/wms-inv-hub/attributetrans/getoverdueautocancellationconfig")
                .subscribe(object : Subscriber<String>() {
                    // On error the view is not notified at all.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                    }

                    override fun onNext(model: String?) {

                        var baseResponse = JsonUtil.getObject(model, BaseResponse::class.java)
                        // The view gets the data string only when the code is ERRORCODE_OK and the
                        // data is neither empty nor "0". Data of "7" is passed on as "7", while
                        // "0", empty data or any other code passes null.
                        if (baseResponse != null && baseResponse.code == StatusCode.ERRORCODE_OK && !TextUtils.isEmpty(baseResponse.data) && !(baseResponse.data.equals("0"))) {
                            view?.setOverdueAutoCancellation(baseResponse.data)
                        } else {
                            view?.setOverdueAutoCancellation(null)
                        }
                    }

                    override fun onComplete() {

                    }
                })
    }
}
