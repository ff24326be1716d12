/*
 * Sends warehouse requests for a pre-warehouse pick screen and reports each result to
 * PreWarehousePickView. Every public method follows the same path: it checks its input, asks the
 * view to show a loading state, posts an ArrayMap body through HttpManager, and in the
 * Subscriber's onNext or onError calls the matching view callback. The company list fetched by
 * getCompanyList is read back from the view by showOwnerChooseDialog when validSku has no company
 * id. After a successful untieSku, validSurface runs to reload the location. Most callbacks go
 * through view?., so a detached view simply drops the result.
 */
package cn.dalvotix.inwarehouse.prewarehouse.picksurface.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.prewarehouse.picksurface.view.PreWarehousePickView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.resource.constant.BaseDataRestfulMap
import cn.dalvotix.wms_native.basebean.CompanyListModel
import cn.dalvotix.wms_native.basebean.SkuModel
import cn.dalvotix.wms_native.basebean.SurfaceDetailModel

/**
 * Holds no state of its own; the attached view keeps the company list and the scanned SKU and
 * surface data, and the presenter only pushes results into it.
 */
class PreWarehousePickPresenter<T> constructor() : BasePresenter<PreWarehousePickView>() {

    // 查询公司
    fun getCompanyList(){
        view?.apply {
            showLoading(true)
        }
        val itemMap: ArrayMap<String, Any> = ArrayMap()
        // The warehouse id comes from the stored preference, so the list is limited to the current
        // warehouse.
        itemMap["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(itemMap)
        HttpManager.post(BaseDataRestfulMap.API_BASE_DATA_PDA_COMPANY, body).subscribe(
                object : Subscriber<CompanyListModel>() {
                    override fun onNext(model: CompanyListModel?) {
                        // Loading is hidden before the data is checked, so a response without
                        // companys still clears the spinner but leaves the view's list unchanged.
                        view?.apply {
                            showLoading(false)
                        }
                        model?.companys?.let { companyList ->
                            view?.apply {
                                setCompanyList(companyList)
                            }
                        }
                    }

                    override fun onError(t: Throwable?, model: BaseDataModel?) {
                        // On failure only the spinner is hidden, and any list the view already
                        // holds stays in place.
                        view?.apply {
                            showLoading(false)
                        }
                    }

                    override fun onComplete() {

                    }
                }, CompanyListModel::class.java
        )
    }
    // 动碰码校验
    fun validSku(code: String, companyId: String, workShopCode: String){
        // Checks run in order: an empty barcode shows a toast, then a missing company opens the
        // owner dialog; neither sends a request. For example, code "A1" with companyId "" opens
        // the dialog only.
        if (TextUtils.isEmpty(code)){
            UiUtil.showToast(R.string.please_put_product_barcode)
            return
        }
        if (TextUtils.isEmpty(companyId)){
            showOwnerChooseDialog()
            return
        }
        view?.validSkuLoading()
        val params = ArrayMap<String, Any>()
        params["barcode"] = code
        params["companyid"] = companyId
        params["workshopcode"] = workShopCode
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-mst-hub/warehouseskuhub/selectlocinventorybyskucode", requestBodyWrapper).subscribe(object :
                Subscriber<ResBaseModel<SkuModel>>() {
            override fun onNext(model: ResBaseModel<SkuModel>?) {
                // Success here means that data is present, not a status code; a null model or null
                // data both end in validSkuError.
                if (model?.data != null){
                    view?.setSkuInfo(model.data)
                }else {
                    view?.validSkuError()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.validSkuError()
            }

            override fun onComplete() {
            }

        }, SkuModel::class.java, ResBaseModel::class.java)
    }

    /**
     * Must be called only while a view is attached, since view is used directly. The dialog shows
     * whatever company list the view holds, so it is empty until getCompanyList has delivered one.
     */
    fun showOwnerChooseDialog() {
        var baseCheckDialog = BaseCheckDialog(view.context, view.getBaseBottomSheetView(), view.getCompanyList())
        // The list is passed both to the constructor and to notifyDataSetChanged before show.
        baseCheckDialog.notifyDataSetChanged(view.getCompanyList())
        baseCheckDialog.setTitle(view.context.getString(R.string.fast_move_choose_company))
        baseCheckDialog.show()
    }

    // 查询货位码
    fun validSurface(code: String, id: String, type: Int) {
        // Only the code is checked; an empty id is sent as is.
        if (TextUtils.isEmpty(code)){
            UiUtil.showToast(R.string.pre_input_surface_code)
            return
        }
        // The type is passed on to the loading, result and error callbacks so the view can tell
        // which request a reply belongs to; untieSku reuses this method with TYPE_UPDATE.
        view?.validSurfaceLoading(type)
        val params = ArrayMap<String, Any>()
        params["alloclocationcode"] = code
        params["alloclocationid"] = id
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-mst-hub/warehouseskuhub/selectallocsku", requestBodyWrapper).subscribe(object :
                Subscriber<ResBaseModel<SurfaceDetailModel>>() {
            override fun onNext(model: ResBaseModel<SurfaceDetailModel>?) {
                // As in validSku, the presence of data decides between setSurfaceInfo and
                // validSurfaceError.
                if (model?.data != null){
                    view?.setSurfaceInfo(model.data, type)
                }else {
                    view?.validSurfaceError(type)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.validSurfaceError(type)
            }

            override fun onComplete() {
            }

        }, SurfaceDetailModel::class.java, ResBaseModel::class.java)
    }

    // 校验货位
    fun validSurfaceInfo(code: String, skuCode: String, companyId: String, workShopCode: String) {
        if (TextUtils.isEmpty(code)){
            UiUtil.showToast(R.string.pre_input_surface_code)
            return
        }
        // TYPE_VALID: surface type used for the fast-move validation
        view?.validSurfaceLoading(PreWarehousePickView.TYPE_VALID)
        val params = ArrayMap<String, Any>()
        params["alloclocationcode"] = code
        params["skucode"] = skuCode
        params["companyid"] = companyId
        params["workshopcode"] = workShopCode
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-mst-hub/warehouseskuhub/pdavalidateallocsku", requestBodyWrapper).subscribe(object :
                Subscriber<ResBaseModel<SurfaceDetailModel>>() {
            override fun onNext(model: ResBaseModel<SurfaceDetailModel>?) {
                // Unlike validSurface, success is judged by the status code, and data is handed to
                // setSurfaceInfo even if it is null. validSurfaceSuccess(true) runs before the
                // surface info is stored.
                if (model != null && model.code == StatusCode.ERRORCODE_OK){//校验成功要拿ID，存货位信息
                    view?.validSurfaceSuccess(true)
                    view?.setSurfaceInfo(model.data, PreWarehousePickView.TYPE_VALID)
                }else view?.validSurfaceSuccess(false)
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.validSurfaceSuccess(false)
            }

            override fun onComplete() {
            }

        }, SurfaceDetailModel::class.java, ResBaseModel::class.java)
    }

    // 执行动碰
    fun updateSurfaceInfo(companyId: String, fromLocation: String, fromLocationId: String, toLocation: String,
                          toLocationId: String, skuCode: String, workShopCode: String, qty: String, qtyLimit: String,
                          type: Int) {
        // Nothing is checked here, so callers must validate the locations and quantities first.
        // qty is sent as replenishpoint and qtyLimit as replenishqty.
        view?.updateSurfaceLoading()
        val params = ArrayMap<String, Any>()
        params["companyid"] = companyId
        params["fromlocationcode"] = fromLocation
        params["fromlocationid"] = fromLocationId
        params["tolocationcode"] = toLocation
        params["tolocationid"] = toLocationId
        params["skucode"] = skuCode
        params["workshopcode"] = workShopCode
        params["replenishpoint"] = qty
        params["replenishqty"] = qtyLimit
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-mst-hub/warehouseskuhub/executeallocskumove", requestBodyWrapper).subscribe(object :
                Subscriber<String>() {
            // The raw response string is parsed into ResBaseModel only to read its status code;
            // any payload is ignored.
            override fun onNext(responseString: String?) {
                val model = HttpResponseParser.toJsonDataModel(responseString, ResBaseModel::class.java);
                if (model != null && model.code == StatusCode.ERRORCODE_OK){
                    // The type given by the caller is echoed back so the view knows which flow
                    // finished.
                    view?.updateSurfaceSuccess(type)
                }else {
                    view?.updateSurfaceError()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.updateSurfaceError()
            }

            override fun onComplete() {

            }

        })
    }

    // 解绑码
    fun untieSku(locationCode: String, locationId: String, skuId: String) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any>()
        // Only the SKU id is sent; locationCode and locationId are kept just for the reload after
        // success.
        params["warehouseskuid"] = skuId
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-mst-hub/warehouseskuhub/unbindallocsku", requestBodyWrapper).subscribe(object :
                Subscriber<String>() {
            override fun onNext(responseString: String?) {
                view?.showLoading(false)
                val model = HttpResponseParser.toJsonDataModel(responseString, ResBaseModel::class.java)
                // On a non-OK code nothing is reported, and onError also only hides loading, so
                // the view gets no error callback from this method.
                if (model != null && model.code == StatusCode.ERRORCODE_OK){
                    // reload the surface after unbinding; TYPE_UPDATE marks the untie flow
                    validSurface(locationCode, locationId, PreWarehousePickView.TYPE_UPDATE)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {
            }

        })
    }
}
