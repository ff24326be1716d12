/*
 * Checks a scanned location code with the server and, if the server accepts it, moves the view's
 * SKU to the location the server returned. validSurface posts the code and calls updateSurfaceInfo
 * with the returned location code and id only when the status is OK. Any other status, a null
 * response or a transport error goes to validError. updateSurfaceInfo posts the move and reports
 * confirmSuccess or confirmError. The view is reached through a nullable reference, so when it is
 * null the callbacks update nothing.
 */
package cn.dalvotix.inbound.goodsreceipt.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.R
import cn.dalvotix.inbound.goodsreceipt.view.CollectSurfaceView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.wms_native.basebean.SurfaceDetailModel

/**
* @description : 查询及移位surface
 */
class CollectSurfacePresenter<V : CollectSurfaceView> : BasePresenter<V>() {

    /**
     * 查询surface，成功后用返回的［alloclocationcode］［alloclocationid］提交移位
     */
    fun validSurface(code: String?) {
        // Null and empty codes both stop here with a toast, before the loading state is set, so no
        // request is sent.
        if (TextUtils.isEmpty(code)) {
            UiUtil.showToast(R.string.pre_input_surface_code)
            return
        }
        view?.validLoading(true)
        val params = ArrayMap<String, Any?>()
        params["alloclocationcode"] = code

        val body = RequestBodyWrapper(params)
        // The SurfaceDetailModel and ResBaseModel classes passed to subscribe match the
        // subscriber's generic type ResBaseModel<SurfaceDetailModel>.
        HttpManager.post("/api/wms-mst-hub/warehouseskuhub/pdavalidateallocsku", body)
            .subscribe(object : Subscriber<ResBaseModel<SurfaceDetailModel>>() {
                override fun onNext(model: ResBaseModel<SurfaceDetailModel>?) {
                    // Missing data fields become empty strings rather than stopping the flow, so
                    // an OK response with no data still posts a move with empty target fields.
                    if (model != null && model.code == StatusCode.ERRORCODE_OK) {
                        updateSurfaceInfo(model.data?.alloclocationcode ?: "", model.data?.alloclocationid ?: "")
                    } else {
                        view?.validError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.validError()
                }

                override fun onComplete() {
                }

            }, SurfaceDetailModel::class.java, ResBaseModel::class.java)
    }

    /**
     * 上传surface的移动数据
     */
    fun updateSurfaceInfo(location:String,locationId:String) {
        val params = ArrayMap<String, Any?>()
        // Company id and SKU code are read from the view when the move is posted, and they become
        // null if the view is gone.
        params["companyid"] = view?.getCompanyId()
        // The source location is sent as empty strings; only the target comes from the validation
        // result.
        params["fromlocationcode"] = ""
        params["fromlocationid"] = ""
        params["tolocationcode"] = location
        params["tolocationid"] = locationId
        params["skucode"] = view?.getSkuCode()
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-mst-hub/warehouseskuhub/executeallocskumove", body)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(response: String?) {
                        // This subscriber gets the raw string and parses it itself, with no data
                        // type; a null parse result counts as a failed move.
                        val responseModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel :: class.java)
                        if (responseModel != null && responseModel.code == StatusCode.ERRORCODE_OK) {
                            //移动成功
                            view?.confirmSuccess()
                        } else {
                            view?.confirmError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.confirmError()
                    }

                    override fun onComplete() {
                    }

                })
    }

}
