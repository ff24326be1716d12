/*
 * Moves stock of one product from a source location to a target location in steps: validate the
 * source location, look up the product, fetch its available quantity there, check the typed
 * quantity against it, validate the target location, then submit the move. Each network step posts
 * a field map through HttpManager and answers through paired loading, success and error callbacks
 * on the view. The presenter keeps no state between steps, so the view must pass the locations,
 * SKU and quantity into each later call. A specification error on submit opens a confirm dialog
 * that resubmits the same move with spec verification off.
 */
package cn.dalvotix.inwarehouse.move.fast.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.move.config.MoveRestfulMap
import cn.dalvotix.inwarehouse.move.fast.data.LocationBean
import cn.dalvotix.inwarehouse.move.fast.data.SkuInfo
import cn.dalvotix.inwarehouse.move.fast.view.MoveByProductView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import java.math.BigDecimal

/**
 * 商品纬度移库
 */
class MoveByProductPresenter<V : MoveByProductView> : BasePresenter<V>() {

    /***********************************第一步：检测库位****************************************/
    fun checkFromLocation(location: String, type: Int) {
        // An empty code stops here with a toast and no request; unlike the later steps, this one
        // sends no loading callback to the view.
        if (TextUtils.isEmpty(location)) {
            UiUtil.showToast(R.string.fast_move_please_scan_from_location)
            return
        }
        val map = ArrayMap<String, Any>()
        // The source and target checks share one endpoint; this flag set to true marks the source
        // side, and checkTargetLocation sends false.
        map["isfromlocation"] = true
        map["locationcode"] = location
        map["movetasktype"] = type
        val parms = RequestBodyWrapper(map)
        HttpManager.post(MoveRestfulMap.API_VALID_LOCATION, parms).subscribe(object : Subscriber<ResBaseModel<LocationBean>>() {
            override fun onNext(t: ResBaseModel<LocationBean>?) {
                val id = t?.data?.id
                // A type that is not allowed only warns; an allowed one is handed to the view. A
                // missing id gives no feedback: the screen checks the source only after the
                // server counted stock there.
                if (id != null && (t.data!!.locationtype != LocationBean.LOCATION_TYPE_PICK
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_STORAGE
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_WAITE
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_RETURN
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_CLEARANCE
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_ADD)) {
                    UiUtil.showToast(R.string.move_from_location_type_error)
                } else if (id != null) {
                    // A non-null id can only come from non-null data, so the !! here cannot throw.
                    view?.checkFromLocationSuccess(t.data!!)
                }
            }

            override fun onComplete() {

            }

            override fun onError(e: Throwable?, errModel: BaseDataModel?) {
                // Failures here only show the server message; the view gets no error callback from
                // the source check.
                UiUtil.showToast(errModel?.message)
            }
        }, LocationBean::class.java, ResBaseModel::class.java)
    }

    /***********************************第二步：检测商品****************************************/
    fun validProductInfo(code: String, companyId: String) {
        if (TextUtils.isEmpty(code)) {
            UiUtil.showToast(R.string.rolling_first_take_task_tips_no_sku)
            return
        }
        // The loading callback comes before the request, so every path below must end in
        // checkProductSuccess or checkProductError.
        view?.checkProductLoading()
        val map = ArrayMap<String, Any>()
        map["companyid"] = companyId
        map["skuorbarcode"] = code
        val parms = RequestBodyWrapper(map)
        HttpManager.post(MoveRestfulMap.API_MOVE_TASK_VALID_SKU, parms).subscribe(object : Subscriber<ResBaseModel<SkuInfo>>() {
            override fun onNext(t: ResBaseModel<SkuInfo>?) {
                // Data without a skuname counts as not found, so a response that only partly
                // parses still reaches the error callback.
                if (t?.data?.skuname != null)
                    view?.checkProductSuccess(t.data)
                else
                    view?.checkProductError()
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable?, errModel: BaseDataModel?) {
                view?.checkProductError()
            }
        }, SkuInfo::class.java, ResBaseModel::class.java)
    }

    /***********************************第三步：获取商品数量****************************************/
    fun getProductCount(code: String, companyId: String, moveType: Int, location: String) {
        if (TextUtils.isEmpty(code)) {
            UiUtil.showToast(R.string.fast_move_please_scan_from_location)
            return
        }
        view?.getSkuCountLoading()
        val map = ArrayMap<String, Any?>()
        map["companyid"] = companyId
        map["skuorbarcode"] = code
        map["locationcode"] = location
        map["movetasktype"] = moveType
        // The production date is sent only when the view holds a non-empty one; without it the
        // server gets no productdate key at all.
        if (!TextUtils.isEmpty(view?.getDate())) {
            map["productdate"] = view?.getDate()
        }
        val parms = RequestBodyWrapper(map)
        HttpManager.post(MoveRestfulMap.API_GET_SKU_QUANTITY_AVAILABLE, parms).subscribe(object : Subscriber<ResBaseModel<SkuInfo>>() {
            override fun onNext(t: ResBaseModel<SkuInfo>?) {
                // Here any non-null data counts as success; no field is checked, unlike the
                // product lookup.
                if (t?.data != null)
                    view?.getSkuCountSuccess(t.data)
                else
                    view?.getSkuCountError()
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable?, errModel: BaseDataModel?) {
                view?.getSkuCountError()
            }
        }, SkuInfo::class.java, ResBaseModel::class.java)
    }

    /***********************************第四步：检测数量****************************************/
    fun checkMoveCount(original: String, sku: SkuInfo?) {
        // This step is local and makes no request; it only compares the typed quantity with the
        // available quantity fetched earlier.
        if (TextUtils.isEmpty(original)) {
            UiUtil.showToast(R.string.fast_move_please_input_move_count)
            return
        }
        view?.checkCountLoading()
        //1、检测移动数量
        val count = NumberUtils.formatInputNumber(original)
        // The zero check compares strings with the R.string.zero text, so it only catches input
        // that formatInputNumber turns into exactly that text.
        if (count == view?.getStringById(R.string.zero)) {
            UiUtil.showToast(R.string.fast_move_count_zero)
            view?.checkCountError(count)
            return
        } else {
            // BigDecimal comparison ignores scale: with available "3.00", input "3" gives
            // compareTo 0 and passes, while input "4" gives 1 and is rejected.
            val real = BigDecimal(count)
            val realAvailCount = BigDecimal(sku?.skuavailablqty)
            // Equal to the available quantity is allowed; only a strictly larger amount is
            // refused.
            if (real.compareTo(realAvailCount) == 1) {//大于
                UiUtil.showToast(R.string.fast_move_sku_count_more)
                view?.checkCountError(count)
                return
            } else {
                view?.checkCountSuccess(count)
            }
        }
    }

    /***********************************第五步：检测目标库位****************************************/
    fun checkTargetLocation(targetLocation: String, type: Int) {
        if (TextUtils.isEmpty(targetLocation)) {
            UiUtil.showToast(R.string.fast_move_please_scan_target_location)
            return
        }
        view?.checkTargetLocationLoading()
        val map = ArrayMap<String, Any>()
        // false marks this as the target-side check on the shared location endpoint.
        map["isfromlocation"] = false
        map["locationcode"] = targetLocation
        map["movetasktype"] = type
        val parms = RequestBodyWrapper(map)
        HttpManager.post(MoveRestfulMap.API_VALID_LOCATION, parms).subscribe(object : Subscriber<ResBaseModel<LocationBean>>() {
            override fun onNext(t: ResBaseModel<LocationBean>?) {
                val id = t?.data?.id
                // The target accepts the same location types as the source plus
                // LOCATION_TYPE_PROCESS.
                if (id != null && (t.data!!.locationtype != LocationBean.LOCATION_TYPE_PICK
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_STORAGE
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_WAITE
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_RETURN
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_CLEARANCE
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_PROCESS
                                && t.data!!.locationtype != LocationBean.LOCATION_TYPE_ADD)) {
                    // Unlike the source check, every failing case here also calls the view's error
                    // callback, so its loading state is always ended.
                    view?.checkTargetLocationError()
                    UiUtil.showToast(R.string.move_target_location_type_error)
                } else if (id != null) {
                    view?.checkTargetLocationSuccess(t.data)
                } else {
                    // A response without an id fails with no toast, leaving the view to show the
                    // error.
                    view?.checkTargetLocationError()
                }
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable?, errModel: BaseDataModel?) {
                // Request failures show no toast here; only checkTargetLocationError is called.
                view?.checkTargetLocationError()
            }
        }, LocationBean::class.java, ResBaseModel::class.java)
    }

    /***********************************第六步：执行移库****************************************/
    fun executeMove(companyId: String, locationCode: String, toLocationCode: String, qty: String, skuCode: String, moveType: Int, isVerifySpec: Boolean) {
        // No input is checked here; the values are taken as already validated by the earlier
        // steps.
        view?.executeMoveLoading()
        val map = ArrayMap<String, Any?>()
        map["companyid"] = companyId
        map["fromlocationcode"] = locationCode
        map["skucode"] = skuCode
        map["movetasktype"] = moveType
        map["qtymove"] = qty
        map["tolocationcode"] = toLocationCode
        // The same view date goes out under newproducedate here, while the quantity lookup sends
        // it as productdate.
        if (!TextUtils.isEmpty(view?.getDate())) {
            map["newproducedate"] = view?.getDate()
        }
        // The dialog's resubmit passes false for this flag after the server reported a
        // specification error.
        map["isverifyspec"] = isVerifySpec
        val parms = RequestBodyWrapper(map)
        // The reply is taken as a raw string and parsed below, so the status code can be checked
        // directly.
        HttpManager.post(MoveRestfulMap.API_EXECUTE_MOVE_BY_PRODUCT, parms).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                val baseModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                // Only ERRORCODE_OK counts as success; an unparsable body or any other code calls
                // the error callback with no toast.
                if (baseModel != null && baseModel.code == StatusCode.ERRORCODE_OK) {
                    view?.executeMoveSuccess()
                } else {
                    view?.executeMoveError()
                }
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable?, errModel: BaseDataModel?) {
                // A specification error skips executeMoveError and asks the user instead, so the
                // view stays in its loading state until a dialog button is pressed.
                if (errModel != null && errModel.code == StatusCode.ERRORCODE_SPECIFICATION) {
                    showConfirmDialog(errModel, companyId, locationCode, toLocationCode, qty, skuCode, moveType)
                } else {
                    UiUtil.showToast(errModel?.message)
                    view?.executeMoveError()
                }
            }
        }, false)
    }

    /**
     * Builds a check-type WmsDialog showing the server message; its two buttons decide between
     * abandoning and resubmitting the move.
     */
    private fun showConfirmDialog(errModel: BaseDataModel?, companyId: String, locationCode: String, toLocationCode: String, qty: String, skuCode: String, moveType: Int) {
        val dialog = WmsDialog()
        val bundle: Bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // If the view's context is not an AppCompatActivity, the method returns here before any
        // dialog is shown.
        dialog.display((view?.context as? AppCompatActivity ?: return).supportFragmentManager)
                .setCancelClick(View.OnClickListener {
                    // Cancelling ends the move through the same error callback as a failed submit.
                    view?.executeMoveError()
                }).setConfirmClick(View.OnClickListener {
                    // Confirming resubmits with the same arguments but isVerifySpec false, so the
                    // request goes through executeMove again with its loading and result
                    // callbacks.
                    executeMove(companyId, locationCode, toLocationCode, qty, skuCode, moveType, false)
                })

    }
}
