/*
 * Drives difference reporting for one received goods line. It loads the configured reasons, lists
 * their names in a choice dialog with a cancel entry last, and posts the entered difference
 * entries. Each request shows loading first and hides it in onError or onComplete. The view is
 * told only when a reason list arrives or a report returns the OK status code.
 */
package cn.dalvotix.inbound.containerreceipt.presenter

import android.content.Context
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.model.ExceptionModel
import cn.dalvotix.inbound.containerreceipt.model.ExceptionReasonModel
import cn.dalvotix.inbound.containerreceipt.model.ExceptionReportModel
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.view.ExceptionReportView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.wms_native.basebean.BaseListModel

class ExceptionReportPresenter<T> : BasePresenter<ExceptionReportView>() {


    /**
     * Last reason list from the server, replaced on each successful load.
     */
    private var reasonData: List<ExceptionReasonModel>? = null

    /**
     * Labels follow the order of reasonDatas, and cancel is appended last. With three reasons,
     * positions 0 to 2 are reasons and 3 is cancel. A null view or a null reason name throws.
     */
    fun chooseReason(ctx: Context, reasonDatas: List<ExceptionReasonModel>) {
        val data = ArrayList<String>()
        for (it in reasonDatas) {
            data.add(it.name!!)
        }
        data.add(view!!.context.getString(R.string.migo_cancel))
        val dialog = BaseCheckDialog(ctx, view!!, data)
        dialog.notifyDataSetChanged(data)
        dialog.setTitle(view!!.context.getString(R.string.inbound_exception_choose_title))
        dialog.show()

    }

    /**
     * 获取异常配置的数据集
     */
    fun requestReasonConfigs() {
        view?.showLoading()
        HttpManager.post("/api/wms-ibd-hub/receipt/getreceiptdetaildiffreason")
                .subscribe(object : Subscriber<BaseListModel<ExceptionReasonModel>>() {
                    override fun onNext(t: BaseListModel<ExceptionReasonModel>?) {
                        // If the list is null the view gets nothing, but onComplete still hides
                        // loading.
                        if (t?.list != null) {
                            reasonData = t.list
                            view?.setData(reasonData!!)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.closeLoading()
                    }

                    override fun onComplete() {
                        view?.closeLoading()
                    }

                }, ExceptionReasonModel::class.java, BaseListModel::class.java)


    }

    fun reportException(goodsModel: CheckGoodsModelResponse, exceptions: List<ExceptionModel>) {


        view?.showLoading()
        val requestModel = ExceptionReportModel()
        // A null receipt detail id is sent as an empty string.
        requestModel.receiptdetailid = goodsModel.receiptdetailid ?: ""
        requestModel.receiptdetaildiffqtyvolist = exceptions
        val body = RequestBodyWrapper(requestModel)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/diffregister", body)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        // The reply is read as a raw string and parsed into ResBaseModel. Any code
                        // other than OK only hides loading, without notifying the view.
                        val model = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                        if (model?.code == StatusCode.ERRORCODE_OK) {
                            view?.onReportSuccess()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.closeLoading()
                    }

                    override fun onComplete() {
                        view?.closeLoading()
                    }

                })
    }
}
