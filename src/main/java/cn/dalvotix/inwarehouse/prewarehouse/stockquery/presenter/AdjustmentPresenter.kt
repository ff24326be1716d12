/*
 * A presenter for the stock adjustment screen that turns screen inputs into request parameter maps
 * and posts them through HttpManager. It passes the results back to the attached view from
 * BasePresenter. Most calls switch the loading indicator on before posting and off in both onNext
 * and onError, so the view is never left spinning after a reply or a failure. Lookup calls decode
 * into a typed ResBaseModel. The two write calls (adjust and clearance) receive the raw String
 * body, parse it with HttpResponseParser, and act only when the code is StatusCode.ERRORCODE_OK.
 * The presenter keeps no state of its own between calls.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.AdjustReasonList
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.AdjustmentModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.ReportTypeList
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.ui.ActivityPreStockAdjustment
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.view.AdjustmentView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

class AdjustmentPresenter<V : AdjustmentView> : BasePresenter<V>(){

    /**
     * Queries inventory for one SKU at one location and hands the decoded AdjustmentModel to
     * setData. The isClear flag picks which search endpoint is used, and both boolean flags are
     * always sent.
     */
    fun getData(mSkuCode: String, companyId: String, mLocationId: String,workShopCode:String,queryRtQtyFlag:Boolean,isClear:Boolean,queryComboCodeFlag:Boolean) {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()
        params["skucode"] = mSkuCode
        params["locationid"] = mLocationId
        params["companyid"] = companyId
        params["queryrtqtyflag"] = queryRtQtyFlag
        params["querycombocodeflag"] = queryComboCodeFlag
        // The workshopcode key is left out entirely when the value is empty. For example, passing
        // "" produces a body with no workshopcode key at all, not an empty value.
        if (!TextUtils.isEmpty(workShopCode)) {
            params["workshopcode"] = workShopCode
        }

        val body = RequestBodyWrapper(params)
        // When isClear is true, the clearance inventory search is called; otherwise the
        // produced-date inventory search is called.
        val requestPath = if (isClear) "api/wms-inventory-hub/pdainventoryquery/searchclearinventory" else "api/wms-inventory-hub/pdainventoryquery/searchinventoryproduceddate"
        // Because of generic type erasure, the subscriber's type argument is not available at
        // runtime, so the data class and wrapper class are passed explicitly as well.
        HttpManager.post(requestPath, body).subscribe(object : Subscriber<ResBaseModel<AdjustmentModel>>(){
            override fun onNext(response: ResBaseModel<AdjustmentModel>?) {
                getView()?.showLoading(false)
                // Only the presence of data is checked here, not the response code. A reply with
                // null data just hides the loading indicator.
                if (response?.data != null){
                    getView()?.setData(response.data)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.showLoading(false)
            }

            override fun onComplete() {
            }
        }, AdjustmentModel::class.java, ResBaseModel::class.java)

    }


    /**
     * Loads the adjustment reasons and passes them to setReasonList only when the list is non-null
     * and non-empty. An empty list leaves whatever the view already shows in place.
     */
    fun getAdjustmentReason() {
        getView()?.showLoading(true)
        HttpManager.post("api/wms-inv-center/adjustmentpda/pdagetinventoryadjustreason").subscribe(object: Subscriber<ResBaseModel<AdjustReasonList>>(){
            override fun onNext(response: ResBaseModel<AdjustReasonList>?) {
                getView()?.showLoading(false)
                if (response != null) {
                    if (response.data?.list != null && !response.data?.list!!.isEmpty()) {
                        getView()?.setReasonList(response.data?.list)
                    }
                }

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.showLoading(false)
            }

            override fun onComplete() {
            }

        }, AdjustReasonList::class.java, ResBaseModel::class.java)
    }

    /**
     * Posts a stock adjustment. The type value is sent as adjustreason and also chooses the
     * success toast, and reportType is optional.
     */
    fun adjustment(locationId: String,
                   skuCode: String,
                   qty: String,
                   companyId: String,
                   node: String,
                   type: Int,
                   lotNo: String,
                   reportType: Int,
                   workShopCode:String) {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()

        params["skucode"] = skuCode
        params["locationid"] = locationId
        params["companyid"] = companyId
        params["comments"] = node
        params["adjustqty"] = qty
        params["adjustreason"] = type
        params["lotnos"] = lotNo
        params["workshopcode"] = workShopCode
        // reporttype is sent only when it differs from ActivityPreStockAdjustment.DEFAULT_TYPE. A
        // caller with no report type chosen passes DEFAULT_TYPE so the key is omitted.
        if(reportType!=ActivityPreStockAdjustment.DEFAULT_TYPE){
            params["reporttype"] = reportType
        }
        val body = RequestBodyWrapper(params)
        // The subscriber takes the raw String body, which is then parsed by hand below to read its
        // code.
        HttpManager.post("api/wms-inv-center/adjustmentpda/pdainventoryadjust", body).subscribe(object : Subscriber<String>(){
            override fun onNext(response: String?) {
                getView()?.showLoading(false)
                val resModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                if (resModel != null && resModel.code==StatusCode.ERRORCODE_OK) {
                    // The toast depends on type: TYPE_Transfer and TYPE_Exit each have a fixed
                    // message, and every other type uses the pre_stock_adjustment_success
                    // resource.
                    if(type ==ActivityPreStockAdjustment.TYPE_Transfer){
                        UiUtil.showToast("移库补货成功")
                    }else if (type == ActivityPreStockAdjustment.TYPE_Exit){
                        UiUtil.showToast("移出成功")
                    }else{
                        UiUtil.showToast(R.string.pre_stock_adjustment_success)
                    }
                    // adjustSuccess runs only for an OK code. Any other code hides the loading
                    // indicator and does nothing more.
                    getView()?.adjustSuccess()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.showLoading(false)
            }

            override fun onComplete() {
            }
        })

    }


    /**
     * Fetches report types for the view. Unlike the other calls, it does not touch the loading
     * indicator, and failures are ignored.
     */
    fun getReportTypeList() {
        HttpManager.post("api/wms-inv-center/adjustmentreportlosspda/getreporttypes").subscribe(object : Subscriber<ResBaseModel<ReportTypeList>>(){
            override fun onNext(response: ResBaseModel<ReportTypeList>?) {
                if (response != null) {
                    if (response.data?.list != null && !response.data?.list!!.isEmpty()) {
                        getView()?.setReportTypeList(response.data?.list)
                    }
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }

            override fun onComplete() {
            }

        }, ReportTypeList::class.java, ResBaseModel::class.java)
    }

    /**
     * Posts a clearance using the same location, SKU, quantity, lot and workshop keys as
     * adjustment, plus discount rate and end time. It sends no adjustreason or reporttype.
     */
    fun clearance(locationId: String, skuCode: String, qty: String, companyId: String, node: String, lotNo: String, workShopCode:String,discountRate:String,discountEndTime: String) {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()
        params["skucode"] = skuCode
        params["locationid"] = locationId
        params["companyid"] = companyId
        params["comments"] = node
        params["adjustqty"] = qty
        params["lotnos"] = lotNo
        params["discountendtime"] = discountEndTime
        params["discountrate"] = discountRate
        params["workshopcode"] = workShopCode
        val body = RequestBodyWrapper(params)
        HttpManager.post("api/wms-inv-center/adjustmentpda/pdainventoryclearance", body).subscribe(object : Subscriber<String>(){
            override fun onNext(response: String?) {
                getView()?.showLoading(false)
                val resModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                // A successful clearance shows one fixed toast and then reuses adjustSuccess, so
                // the view handles both write paths the same way.
                if (resModel != null && resModel.code==StatusCode.ERRORCODE_OK) {
                    UiUtil.showToast("清仓成功")
                    getView()?.adjustSuccess()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                getView()?.showLoading(false)
            }

            override fun onComplete() {
            }
        })
    }
}
