/*
 * Drives the execute-process screen by posting each user action to the server and reporting back
 * through the attached view. Every call builds an ArrayMap of body fields, wraps it in
 * RequestBodyWrapper and subscribes an anonymous Subscriber. Each call first shows loading, and
 * the action calls also disable their button. Both onNext and onError undo that state. The view's
 * getters and callbacks only take effect while a view is attached, since every access goes through
 * view?.
 */
package cn.dalvotix.inwarehouse.process.execute

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.model.MaterialResponse
import cn.dalvotix.inwarehouse.process.model.ProcessDetailModel
import cn.dalvotix.inwarehouse.process.model.ProcessResult
import cn.dalvotix.inwarehouse.process.model.ProductResponse
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference

class ExecuteProcessPresenter<V : IExecuteProcessView> : BasePresenter<V>() {

    /**
     * Loads the plan details for a BOM. isCustomize picks the endpoint: the initialization-process
     * path when true, the plan-detail path otherwise. workShopCode may be null and is then stored
     * in the map as null. The warehouse id is read from WmsPreference at call time, not passed in
     * by the caller.
     */
    fun getProcessDetails(bomCode: String, companyId: String, isCustomize: Boolean,workShopCode:String?) {
        view?.showLoading(true)
        val paramsMap = ArrayMap<String, Any?>()
        paramsMap["bomcode"] = bomCode
        paramsMap["companyid"] = companyId
        paramsMap["workshopcode"] = workShopCode
        paramsMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val params = RequestBodyWrapper(paramsMap)

        val urlPathSegment:String = if (isCustomize) {
            "/api/wms-inv-center/process/getinitializationprocesspda"
        } else {
            "/api/wms-inv-center/process/getprocessplandetailpda"
        }
        val subscriber = object : Subscriber<ResBaseModel<ProcessDetailModel>>() {
            override fun onNext(model: ResBaseModel<ProcessDetailModel>?) {
                view?.showLoading(false)
                // A response with null data only hides the loading state, so the screen keeps
                // whatever details it showed before.
                if (model?.data != null) {
                    view?.setProcessDetail(model.data!!)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            // onComplete is empty, so any UI reset has to happen in onNext or onError.
            override fun onComplete() {

            }
        }
        HttpManager.post(urlPathSegment, params).subscribe(subscriber, ProcessDetailModel::class.java,ResBaseModel::class.java)
    }

    /**
     * Submits a planned process run. The bom code, company and workshop are read from the view
     * when this runs, so they are null if no view is attached. The process button stays disabled
     * until a response or an error arrives, which blocks a second tap from sending a duplicate
     * request.
     */
    fun process(qtyProcess: String, metalList: ArrayList<MaterialResponse>?, productList: ArrayList<ProductResponse>?) {
        view?.showLoading(true)
        view?.setProcessClickAble(false)
        val paramsMap = ArrayMap<String, Any?>()
        paramsMap["bomcode"] = view?.getBomCode()
        paramsMap["companyid"] = view?.getCompanyId()
        paramsMap["workshopcode"] = view?.getWorkShopCode()
        paramsMap["loginuser"] = WmsPreference.instance().userId
        // An empty quantity is left out of the body instead of being sent as an empty string. Null
        // lists are also left out, but an empty list is still sent.
        if (!TextUtils.isEmpty(qtyProcess)) {
            paramsMap["qtyprocess"] = qtyProcess
        }
        if (metalList != null) {
            paramsMap["materialrequestvolist"] = metalList
        }
        if (productList != null) {
            paramsMap["productrequestvolist"] = productList
        }
        paramsMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val params = RequestBodyWrapper(paramsMap)
        val subscriber = object : Subscriber<ResBaseModel<ProcessResult>>() {
            override fun onNext(response: ResBaseModel<ProcessResult>?) {
                view?.showLoading(false)
                view?.setProcessClickAble(true)
                if (response?.data != null) {
                    val processResult = response?.data?.result
                    // Only results 0 and 1 are handled: 0 shows the failure toast and 1 tells the
                    // view the run finished. Any other value, or null data, just re-enables the
                    // button with no message.
                    if (processResult == 0) {
                        UiUtil.showToast(R.string.process_failure)
                    } else if (processResult == 1) {
                        view?.processComplete()
                    }
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
                view?.setProcessClickAble(true)
            }

            override fun onComplete() {

            }

        }
        HttpManager.post("/api/wms-inv-center/process/executeprocessappointplanpda", params).subscribe(subscriber, ProcessResult::class.java,ResBaseModel::class.java)
    }

    /**
     * Executes a configured process by its id alone. Any onNext counts as success and calls
     * processComplete without reading the returned BaseDataModel.
     */
    fun customizeProcess() {
        view?.showLoading(true)
        view?.setProcessClickAble(false)
        val paramsMap = ArrayMap<String, Any?>()
        paramsMap["id"] = view?.getProcessId()
        val params = RequestBodyWrapper(paramsMap)
        val subscriber = object : Subscriber<BaseDataModel>() {
            override fun onNext(t: BaseDataModel?) {
                view?.showLoading(false)
                view?.setProcessClickAble(true)
                view?.processComplete()
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
                view?.setProcessClickAble(true)
            }

            override fun onComplete() {

            }

        }
        HttpManager.post("/api/wms-inv-center/process/executeconfigprocesspda", params).subscribe(subscriber, BaseDataModel::class.java)
    }

    /**
     * Cancels by process id and toggles the cancel button rather than the process button, so the
     * two actions track their clickability separately.
     */
    fun cancelProcess() {
        view?.showLoading(true)
        view?.setCancelClickAble(false)
        val paramsMap = ArrayMap<String, Any?>()
        paramsMap["id"] = view?.getProcessId()
        val params = RequestBodyWrapper(paramsMap)
        val subscriber = object : Subscriber<BaseDataModel>() {
            override fun onNext(response: BaseDataModel?) {
                view?.showLoading(false)
                view?.setCancelClickAble(true)
                view?.cancelProcessSuccess()
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
                view?.setCancelClickAble(true)
            }

            override fun onComplete() {

            }

        }
        HttpManager.post("/api/wms-inv-center/process/abolishprocesspda", params).subscribe(subscriber, BaseDataModel::class.java)
    }

}
