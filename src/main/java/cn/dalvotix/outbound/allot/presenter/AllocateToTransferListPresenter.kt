/*
 * Loads one page of cartons waiting for transfer for a warehouse and delivery hub. Network
 * availability is checked first, so an offline device shows the error page and nothing is posted.
 * Otherwise the page number is sent inside TransferBaseReq. On success, the same page number is
 * passed back to onLoadDataFinished along with the parsed list.
 */
package cn.dalvotix.outbound.allot.presenter

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.allot.bean.TransferTodoListRes
import cn.dalvotix.outbound.allot.view.AllocateToTransferListView
import cn.dalvotix.outbound.closeBox.bean.TransferBaseReq

/**
 * @Description: 待调拨列表Presenter
 */
class AllocateToTransferListPresenter<T> : BasePresenter<AllocateToTransferListView>() {
    fun requestTotransfercartonlist(warehouseId: String, deliveryHubNo: String, page: Int) {
        // This check runs before building the body, so showErrorPage is the only callback the view
        // gets when offline.
        if (!NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            view?.showErrorPage()
            return
        }
        val body = RequestBodyWrapper(TransferBaseReq(warehouseId, deliveryHubNo, page))
        HttpManager.post("/api/wms-obd-hub/transfer/totransfercartonlist",
                body).subscribe(object : Subscriber<TransferTodoListRes>() {
            override fun onComplete() {
            }

            override fun onNext(t: TransferTodoListRes?) {
                // A null body shows the generic error toast and returns without calling
                // onLoadDataFinished or onLoadDataFailed; ctx() is force-unwrapped, so a view must
                // be attached.
                if (t == null) {
                    UiUtil.showToast(view?.ctx()!!.getString(R.string.default_error_msg))
                    return
                }
                view?.onLoadDataFinished(t, page)
            }

            // The throwable's message, which may be null, is passed as-is to onLoadDataFailed;
            // errModel is not read.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.i("API_TRANSFER_TRANSFERCARTON error msg${t?.message}")
                view?.onLoadDataFailed(t?.message)
            }
        }, TransferTodoListRes::class.java)
    }

}
