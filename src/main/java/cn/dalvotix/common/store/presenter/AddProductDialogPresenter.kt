/*
 * Drives the add-product dialog for two flows, receiving and loss reporting, and returns results
 * to the attached AddProductDialogView. Each method picks an endpoint, by the dialog's type code
 * where one is given, and posts the request through HttpManager. The lookups for locations,
 * receive types and activity types pass data on only when the returned list is non-empty, and they
 * stay silent on errors. getSkuInfo and the two confirm methods report loading, success or failure
 * to the view. No state is kept between calls, and when getView() returns null a callback updates
 * nothing.
 */
package cn.dalvotix.common.store.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.common.store.R
import cn.dalvotix.common.store.bean.ActivityTypeList
import cn.dalvotix.common.store.bean.LocationList
import cn.dalvotix.common.store.bean.LotInfo
import cn.dalvotix.common.store.bean.ReceiveTypeList
import cn.dalvotix.common.store.bean.SkuInfo
import cn.dalvotix.common.store.bean.StoreFastMoveLocation
import cn.dalvotix.common.store.config.StoreRestfulMap
import cn.dalvotix.common.store.view.AddProductDialogView
import cn.dalvotix.common.store.widget.FillReportedLossListDialog
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

/**
 * 新增商品presenter
 */
class AddProductDialogPresenter<T> : BasePresenter<AddProductDialogView>() {

    /**
     * 根据类型查询所在门店列表
     */
    fun getLocationListByType(type: Int) {
        // Example: TYPE_REPORT_LOSS selects the loss location route, while TYPE_REPORT_RECEIVE or
        // any unknown code takes the receiving route.
        val path: String = when (type) {
            FillReportedLossListDialog.TYPE_REPORT_RECEIVE -> StoreRestfulMap.API_RECEIVE_GET_LOCATIONS
            FillReportedLossListDialog.TYPE_REPORT_LOSS -> StoreRestfulMap.API_LOSS_GET_LOCATIONS
            else -> StoreRestfulMap.API_RECEIVE_GET_LOCATIONS
        }

        // Posts with no body; a failure or an empty list is not reported, so the view keeps
        // whatever location list it already held.
        HttpManager.post(path)
                .subscribe(object : Subscriber<ResBaseModel<LocationList>>() {
                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {

                    }

                    override fun onNext(p0: ResBaseModel<LocationList>?) {
                        // Each level is checked because the response, its data and its list are
                        // all nullable; an empty list is treated the same as no response.
                        if (p0 != null && p0.data != null && p0.data?.list != null && p0.data?.list!!.isNotEmpty()) {
                            getView()?.setLocationList(p0.data?.list)
                        }
                    }

                    override fun onComplete() {

                    }
                }, LocationList::class.java, ResBaseModel::class.java)
    }

    /**
     * 获取收货类型列表
     */
    fun getReceiveTypeList() {
        // Follows the same pattern as the location query: no request body, and only a non-empty
        // list reaches the view.
        HttpManager.post(StoreRestfulMap.API_RECEIVE_TYPES)
                .subscribe(object : Subscriber<ResBaseModel<ReceiveTypeList>>() {
                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {

                    }

                    override fun onNext(p0: ResBaseModel<ReceiveTypeList>?) {
                        if (p0 != null && p0.data != null && p0.data?.list != null && p0.data?.list!!.isNotEmpty()) {
                            getView()?.setReceiveTypeList(p0.data?.list)
                        }
                    }

                    override fun onComplete() {

                    }
                }, ReceiveTypeList::class.java, ResBaseModel::class.java)
    }

    /**
     * 获取商品信息
     */
    fun getSkuInfo(code: String, location: String, adjustmentId: String, type: Int) {
        // Type codes map as in getLocationListByType, with the receiving route as the fallback for
        // unknown codes.
        val path: String = when (type) {
            FillReportedLossListDialog.TYPE_REPORT_RECEIVE -> StoreRestfulMap.API_GET_SKU_INFO
            FillReportedLossListDialog.TYPE_REPORT_LOSS -> StoreRestfulMap.API_REPORT_GET_SKU_INFO
            else -> StoreRestfulMap.API_GET_SKU_INFO
        }
        // All three keys are sent on every call, even when a value is an empty string.
        val map = ArrayMap<String, Any?>()
        map["skuorbarcode"] = code
        map["locationid"] = location
        map["adjustmentid"] = adjustmentId
        val body = RequestBodyWrapper(map)
        // Puts the view into its lookup state; each onNext or onError path below ends in either
        // setSkuInfo or getSkuInfoError, so the view can leave that state.
        getView()?.getSkuInfoLoading()
        HttpManager.post(path, body)
                .subscribe(object : Subscriber<ResBaseModel<SkuInfo>>() {
                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {
                        getView()?.getSkuInfoError()
                    }

                    override fun onNext(p0: ResBaseModel<SkuInfo>?) {
                        if (p0?.data != null) {
                            //判断可用量，等于0时不让填写
                            if (UiUtil.centToDeleteZeroString(p0?.data?.usableqty ?: "") == "0") {
                                UiUtil.showToast(R.string.sku_usable_qty_zero)
                                getView()?.getSkuInfoError()
                            } else {
                                getView()?.setSkuInfo(p0.data)
                            }
                        } else {
                            getView()?.getSkuInfoError()
                        }
                    }

                    override fun onComplete() {

                    }
                }, SkuInfo::class.java, ResBaseModel::class.java)
    }

    /**
     * 报损提交明细信息
     */
    fun reportConfirm(adjustmentId: String, locationId: String, skuOrBarCode: String, adjustQty: String,
                      discountFlag: Boolean?, discountCode: String?, lotDetails: ArrayList<LotInfo>?) {
        // Builds the loss-detail body; optional fields are added only when they carry a value, so
        // the server gets no key rather than an empty one.
        val map = ArrayMap<String, Any?>()
        map["adjustmentid"] = adjustmentId
        map["locationid"] = locationId
        map["skuorbarcode"] = skuOrBarCode
        // discountskuflag is sent even when null, but discountskucode is added only when the flag
        // is exactly true; a null or false flag drops the code.
        map["discountskuflag"] = discountFlag
        if (discountFlag == true) {
            map["discountskucode"] = discountCode
        }
        // An empty or null quantity string leaves adjustqty out of the body.
        if (!TextUtils.isEmpty(adjustQty))
            map["adjustqty"] = adjustQty
        //批次数据不为空传给后台
        if (null != lotDetails && lotDetails.isNotEmpty()) {
            map["lotnodetails"] = lotDetails
        }

        val body = RequestBodyWrapper(map)
        getView()?.confirmLoading(true)
        HttpManager.post(StoreRestfulMap.API_LOSS_ADD_SKU, body)
                .subscribe(object : Subscriber<String>() {
                    override fun onComplete() {

                    }

                    override fun onNext(p0: String?) {
                        //0 成功
                        val resModel = HttpResponseParser.toJsonDataModel(p0, ResBaseModel::class.java)
                        // Only ERRORCODE_OK counts as success. A null parse result or any other
                        // code just clears the loading state, with no message from this class.
                        if (resModel != null && resModel.code == StatusCode.ERRORCODE_OK) {
                            getView()?.confirmSuccess()
                        } else {
                            getView()?.confirmLoading(false)
                        }
                    }

                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {
                        getView()?.confirmLoading(false)
                    }

                })

    }

    /**
     * 判断册门店是否存在
     * @param wareHouseId 仓库id
     * @param code 册门店code
     */
    fun checkStoreIsExist(wareHouseId: String, code: String, type: Int, isFrom: Boolean) {
        // Looks up a location by code within a warehouse. type and isFrom are not sent; they are
        // handed back to the view so it can tell which field the result belongs to.
        val map = ArrayMap<String, Any?>()
        map["warehouseid"] = wareHouseId
        map["code"] = code
        val body = RequestBodyWrapper(map)
        HttpManager.post(StoreRestfulMap.API_STORE_IS_EXIST, body)
                .subscribe(object : Subscriber<ResBaseModel<StoreFastMoveLocation>>() {
                    override fun onNext(p0: ResBaseModel<StoreFastMoveLocation>?) {
                        // Any non-null response counts as success even when its data is null, so
                        // checkLocationSuccess can receive a null location; only a null response
                        // goes to checkLocationError.
                        p0?.let { getView()?.checkLocationSuccess(it.data, type, isFrom) }
                                ?: getView()?.checkLocationError(type)
                    }

                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {
                        getView()?.checkLocationError(type)
                    }

                    override fun onComplete() {

                    }
                }, StoreFastMoveLocation::class.java, ResBaseModel::class.java)
    }

    /**
     * 执行收货
     */
    fun receiveConfirm(adjustmentId: String, locationId: String, skuOrBarCode: String, receiveQty: String, receiveType: Int,
                       activitytype: Int, lotDetails: ArrayList<LotInfo>?) {
        // Uses the same body shape as reportConfirm, but receivetype is sent on every call and the
        // request goes to the receiving route.
        val map = ArrayMap<String, Any?>()
        map["adjustmentid"] = adjustmentId
        map["locationid"] = locationId
        map["skuorbarcode"] = skuOrBarCode
        map["receivetype"] = receiveType
        //活动类型   大于 -1 需要上传
        if (activitytype > -1) {
            map["activitytype"] = activitytype
        }
        if (!TextUtils.isEmpty(receiveQty))
            // receiveqty follows the same rule as adjustqty: an empty string means the key is
            // omitted.
            map["receiveqty"] = receiveQty
        //批次数据不为空传给后台
        if (lotDetails != null && lotDetails.isNotEmpty()) {
            map["lotnodetails"] = lotDetails
        }

        val body = RequestBodyWrapper(map)
        getView()?.confirmLoading(true)
        HttpManager.post(StoreRestfulMap.API_RECEIVE_ADD_SKU, body)
                .subscribe(object : Subscriber<String>() {
                    override fun onComplete() {

                    }

                    override fun onNext(p0: String?) {
                        //0 成功
                        val resModel = HttpResponseParser.toJsonDataModel(p0, ResBaseModel::class.java)
                        // Handles the result as in reportConfirm: confirmSuccess on ERRORCODE_OK,
                        // otherwise loading is cleared.
                        if (resModel != null && resModel.code == StatusCode.ERRORCODE_OK) {
                            getView()?.confirmSuccess()
                        } else {
                            getView()?.confirmLoading(false)
                        }
                    }

                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {
                        getView()?.confirmLoading(false)
                    }

                })
    }

    /**
     * 获取收货活动类型
     */
    fun getActivityTypeList(parentid: Long) {
        val map = ArrayMap<String, Any?>()
        // parentid is the only filter sent; as with the other lookups, errors and empty lists
        // leave the view unchanged.
        map["parentid"] = parentid
        val body = RequestBodyWrapper(map)
        HttpManager.post(StoreRestfulMap.API_ACTIVITY_TYPES, body)
                .subscribe(object : Subscriber<ResBaseModel<ActivityTypeList>>() {
                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {

                    }

                    override fun onNext(p0: ResBaseModel<ActivityTypeList>?) {
                        if (p0 != null && p0.data != null && p0.data?.list != null && p0.data?.list!!.isNotEmpty()) {
                            getView()?.setActivityTypeList(p0.data?.list)
                        }
                    }

                    override fun onComplete() {

                    }
                }, ActivityTypeList::class.java, ResBaseModel::class.java)
    }

}
