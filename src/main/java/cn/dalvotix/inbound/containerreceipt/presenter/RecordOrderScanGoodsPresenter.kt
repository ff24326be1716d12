/*
 * Drives the container-receipt goods-scanning screen by sending requests to the warehouse hub API
 * and passing the results to the attached view. Each method builds an ArrayMap of request fields,
 * wraps it in a RequestBodyWrapper, posts it through HttpManager and handles the reply in an
 * anonymous Subscriber. Receipt-header loading, SKU checks and board sealing drive the view's
 * loading state. LPN creation and release do not. Several methods send a single receipt key when
 * no id list is supplied, and a receiptids list otherwise.
 */
package cn.dalvotix.inbound.containerreceipt.presenter

import android.content.Context
import androidx.collection.ArrayMap
import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.containerreceipt.response.CheckGoodsModelResponse
import cn.dalvotix.inbound.containerreceipt.response.HeadByIdResopnse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.containerreceipt.view.RecordOrderScanGoodesView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog
import cn.dalvotix.printmoudle.model.ContainerReceiptPrintModel

/**
 * @描述: 记录收货扫描商品界面逻辑层处理类
 */
class RecordOrderScanGoodsPresenter<T>:BasePresenter<RecordOrderScanGoodesView>() {
     /**
      * Chooses the endpoint from the list. An empty list sends orderId as receiptid to
      * getreceiptheadbyid. ["A"] sends receiptid=A to the same endpoint. ["A","B"] sends
      * receiptids to getreceiptsheadbyids. A null list also falls to the last branch, with
      * receiptids set to null.
      */
     fun  requestHeadInformation(orderId:String?,orderIds:ArrayList<String>?){
         view?.showLoading()
         var url:String? = null
         val arrayApiMap  = ArrayMap<String,Any?>()
         if (orderIds!=null && orderIds.isEmpty()){
             arrayApiMap.set("receiptid",orderId)
             url =  "/api/wms-ibd-hub/receipt/getreceiptheadbyid"
         }else if (orderIds!=null && orderIds.size==1){
             arrayApiMap.set("receiptid",orderIds[0])
             url =  "/api/wms-ibd-hub/receipt/getreceiptheadbyid"
         }else{
             arrayApiMap.set("receiptids",orderIds)
             url = "/api/wms-ibd-hub/receipt/getreceiptsheadbyids"
         }
         var arrayApiJson = RequestBodyWrapper(arrayApiMap)
         HttpManager.post(url,arrayApiJson).subscribe(object :Subscriber<HeadByIdResopnse>(){
             override fun onNext(model: HeadByIdResopnse?) {
                 if (model == null){
                     // A null body is routed into this subscriber's own onError, so it ends the
                     // screen like a network failure does. The cast needs the view to be a
                     // Context.
                     var errMsg = (view as Context).getString(R.string.default_error_msg)
                     onError(Throwable(errMsg),null)
                     return
                 }
                 view?.showHeadData(model)
                 view?.closeLoading()
             }

             override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                 YHLog.i(t?.message)
                 view?.closeLoading()
                 // Any failure here, including the null-body case above, closes the activity
                 // instead of leaving the screen without header data.
                 view?.finishActivity()
             }

             override fun onComplete() {

             }

         },HeadByIdResopnse::class.java)

     }

    /**
     * SKU code and LPN id are always sent. A null or empty list sends the single receiptid, and
     * any other list sends receiptids. Progress is reported through setLoading, setComplete and
     * setError, not showLoading and closeLoading.
     */
    fun verifyGoodsAttributes(mGoodsNo:String,orderId:String?,lpnId:String,orderIds:ArrayList<String>?) {
        view?.setLoading()
        val arrayApiMap = ArrayMap<String,Any?>()
        arrayApiMap.set("skucode",mGoodsNo)
        arrayApiMap.set("lpnid",lpnId)
        if (orderIds==null||orderIds.isEmpty()){
            arrayApiMap.set("receiptid",orderId)
        }else{
            arrayApiMap.set("receiptids",orderIds)
        }
        var arrayJson = RequestBodyWrapper(arrayApiMap)
        var url:String = "/api/wms-ibd-hub/commonlyreceipt/pdachecksku"
        HttpManager.post(url,arrayJson).subscribe(object :Subscriber<CheckGoodsModelResponse>(){
            override fun onNext(model: CheckGoodsModelResponse?) {
                 if (model == null){
                     onError(Throwable((view as Context).getString(R.string.default_error_msg)),null)
                     return
                 }
                // setComplete is called before onVerifyComplete, so the loading state is cleared
                // before the view acts on the result. On failure, only setError is called.
                view?.setComplete()
                view?.onVerifyComplete(model)
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.i(t?.message)
                view?.setError()
            }

            override fun onComplete() {

            }

        },CheckGoodsModelResponse::class.java)
    }

    /**
     * 封板
     * @param  receiptId 收货单号
     * @param lpnId 容器id
     */
    fun requestCloseBoard(receiptId:String?,lpnId:String?) {
        view?.showLoading()
        val map = ArrayMap<String,Any?>()
        map.set("receiptid",receiptId)
        map.set("lpnid",lpnId)
        var apiJson = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/sealingplate",apiJson).subscribe(object :Subscriber<ContainerReceiptPrintModel>(){
            override fun onNext(model: ContainerReceiptPrintModel?) {
                // Loading is closed before the model is checked. A null model ends the request
                // with no callback to the view.
                view?.closeLoading()
                model?.let { view?.onCloseBoardComplete(it) }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.i(t?.message)
                view?.closeLoading()
            }

            override fun onComplete() {

            }

        },ContainerReceiptPrintModel::class.java)
    }

    /**
     * 自动创建LPN
     */
    fun requestAutoCreateLpn(mReceiptNo: String?, ids: ArrayList<String>?) {
        // No loading indicator is shown. With no id list, the receipt is keyed by receiptno, not
        // receiptid as in the other requests.
        var map = ArrayMap<String,Any?>()
        if (ids == null || ids.isEmpty()){
            map.set("receiptno",mReceiptNo)
        }else{
            map.set("receiptids",ids)
        }


        var json = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/autocreatelpn",json).subscribe(object :Subscriber<String>(){
            override fun onNext(t: String?) {
                // This subscriber receives the raw response string and parses it here into
                // ScanBoardResponse. The parsed result goes to enterNextActivity unchecked.
                var model = HttpResponseParser.toJsonDataModel<ScanBoardResponse>(t,ScanBoardResponse::class.java)

                //跳转下一个界面
                view?.enterNextActivity(model)

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // Errors are only logged, so the view gets no signal and stays where it is.
                YHLog.i(t?.message)

            }

            override fun onComplete() {

            }

        })
    }

    /**
     * 释放已申请的LPN号
     */
    fun releaseLpnNo(mReceiptNo: String, lpnCode: String) {
        // Sends receiptno and lpncode together. The response body is ignored and failures are only
        // logged.
        var map = ArrayMap<String,Any?>()
        map.set("receiptno",mReceiptNo)
        map.set("lpncode",lpnCode)
        var json = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/pdachecklpnorclose",json).subscribe(object :Subscriber<String>(){
            override fun onNext(t: String?) {

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                YHLog.i(t?.message)
            }

            override fun onComplete() {

            }

        })
    }

}
