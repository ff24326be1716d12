/*
 * A presenter for the batch detail screen. Each request reads company, location, SKU and workshop
 * from the attached view at call time, and sends "" for any value that is missing or when no view
 * is attached. It loads the batch list, changes the produced date of one lot, and runs button
 * permission checks. For each request, the loading indicator is shown before posting and hidden on
 * both reply and error.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.prewarehouse.stockquery.adapter.BatchDetailAdapter
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.BatchDetailModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.view.IBatchDetailView
import cn.dalvotix.libbase.base.BaseBtnPermissionUtil
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber

class BatchDetailPresenter<V : IBatchDetailView> : BasePresenter<V>() {


    /**
     * The batch data reaches setBatchDetailData only when the code is OK and data is non-null. Any
     * other reply only hides the loading indicator.
     */
    fun requestBatchDetailData() {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()
        params["companyid"] = getView()?.getCompanyId() ?: ""
        params["locationid"] = getView()?.getLocationId() ?: ""
        params["skucode"] = getView()?.getSkuCode() ?: ""
        params["workshopcode"] = getView()?.getWorkShopCode()?: ""
        val body = RequestBodyWrapper(params)
        HttpManager.post("api/wms-inventory-hub/pdainventoryquery/searchinventorydetail", body).subscribe(object : Subscriber<ResBaseModel<BatchDetailModel>>() {
            override fun onNext(t: ResBaseModel<BatchDetailModel>?) {
                getView()?.showLoading(false)
                if (t?.code == StatusCode.ERRORCODE_OK && t.data != null) {
                    getView()?.setBatchDetailData(t.data)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.showLoading(false)
            }

            override fun onComplete() {
            }
        }, BatchDetailModel::class.java, ResBaseModel::class.java)

    }


    /**
     * Changes one lot's produced date. The holder and position are not used in the request; they
     * are handed back unchanged to modifiBatchSuccess so the view can update that row.
     */
    fun modifiBatch(lotNo:String?, newProducedDate:String?,holder: BatchDetailAdapter.BatchDetailViewHolder?,position:Int){
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()
        params["companyid"] = getView()?.getCompanyId() ?: ""
        params["locationid"] = getView()?.getLocationId() ?: ""
        params["skucode"] = getView()?.getSkuCode() ?: ""
        params["lotno"] = lotNo?:""
        // A null date is sent as "". However, modifiBatchSuccess still receives the original
        // nullable newProducedDate, not the empty string.
        params["newproduceddate"] = newProducedDate?:""
        params["workshopcode"] = getView()?.getWorkShopCode()?: ""
        val body = RequestBodyWrapper(params)
        HttpManager.post("api/wms-inventory-hub/pdainventoryquery/updateinventorylotno", body).subscribe(object : Subscriber<String>() {
            override fun onNext(response: String?) {
                getView()?.showLoading(false)
                val resModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                if (resModel != null && resModel.code==StatusCode.ERRORCODE_OK) {
                   getView()?.modifiBatchSuccess(holder,position,newProducedDate)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // The error message may be null when no errModel arrives. A non-OK code in onNext
                // does not reach this path and produces no failure callback.
                getView()?.modifiBatchFailed(errModel?.message)
                getView()?.showLoading(false)

            }

            override fun onComplete() {
            }
        })

    }

    /**
     * Runs four button permission checks in turn, each with the same "118" argument and the
     * current view. Their results are handled inside BaseBtnPermissionUtil, and nothing is
     * returned here.
     */
    fun queryPermission(){
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_STOCK.permission,"118",getView())
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_REPORT_LOSS.permission,"118",getView())
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_CLEARANCE.permission,"118",getView())
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_EXIT.permission,"118",getView())
    }
}
