/*
 * Drives the screen for adding products during a dynamic stocktake. It calls inventory-center
 * endpoints to list warehouse locations, validate a location code, look up SKU details and submit
 * added items, and reports each stage to the attached view through loading, success and error
 * callbacks. Each network method builds a parameter map or request object, wraps it in
 * RequestBodyWrapper, shows a loading state, then lets its subscriber route the result back to the
 * view. Quantity and date confirmation share one countdown timer: the confirm methods set mType
 * before starting it, and the timer's onFinish reads mType to choose which completion callback
 * fires.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter

import android.os.CountDownTimer
import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.AddProductReq
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.DynamicStorageList
import cn.dalvotix.inwarehouse.stocktaking.dynamic.bean.ProductBaseInfo
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicAddView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.WmsPreference

import java.text.SimpleDateFormat

/**
 * Generic over the view type so any DynamicAddView can be driven; view may be null, which is why
 * every call on it is a safe call.
 */
class DynamicAddPresenter<V : DynamicAddView> : BasePresenter<V>() {

    /**
     * These are the only two values mType takes, and TimeCount.onFinish switches on them to pick
     * the completion callback.
     */
    companion object {
        //盘点数量
        const val TYPE_COUNT = 1
        //生产日期
        const val TYPE_DATE = 2
    }

    //确认数量与日期的计时器
    private val mTimeCount = TimeCount(500, 1000)

    //类型
    private var mType = TYPE_COUNT

    /**
     * 根据仓库ID获取所有可用库位
     */
    fun checkStorageByWareHouseId() {
        val params = ArrayMap<String, Any?>()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        params["loginuser"] = WmsPreference.instance().userId
        val body = RequestBodyWrapper(params)
        view?.checkStorageLoading()
        HttpManager.post("/api/wms-inv-center/stocktake/getwarehouselocations", body).subscribe(object : Subscriber<ResBaseModel<DynamicStorageList>>() {
            override fun onNext(response: ResBaseModel<DynamicStorageList>?) {
                // A list with at least one location goes to checkStorage; an empty list is
                // reported through checkStorageError, the same as a network failure.
                if ((response?.data?.list?.size ?: throw NullPointerException()) > 0) {
                    view?.checkStorage(response!!.data)
                } else {
                    view?.checkStorageError()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.checkStorageError()
            }

            override fun onComplete() {
            }
        }, DynamicStorageList::class.java, ResBaseModel::class.java)
    }

    /**
     * 校验库位
     */
    fun checkLocationCodeValid(locationCode: String) {
        view?.checkStorageLoading()
        val params = ArrayMap<String, Any?>()
        params["locationcode"] = locationCode
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        // Any delivered response counts as a valid location because the body is not parsed; only
        // onError reports the code as invalid.
        HttpManager.post("/api/wms-inv-center/stocktakedetail/validlocationforaddsku", body).subscribe(object : Subscriber<String>() {

            override fun onNext(response: String?) {
                view?.checkStorageSuccess()
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.checkStorageError()
            }

            override fun onComplete() {
            }
        })
    }


    /**
     * 根据SKU查询商品详情
     */
    fun getProductInfoByCode(skuCode: String, companyId: String, locationCode: String,
                             takeId: String,hasPlan:Boolean,isRollAdd: Boolean,workShopCode:String) {
        // Optional keys are added only when their value is non-empty, so the request omits them
        // rather than sending an empty string.
        val params = ArrayMap<String, Any?>()
        params["skucode"] = skuCode
        params["companyid"] = companyId
        if (!TextUtils.isEmpty(locationCode)) {
            params["locationcode"] = locationCode
        }
        if(!TextUtils.isEmpty(takeId)){
            params["stocktakeid"] = takeId
        }
        // workshopcode is sent only when there is no plan and a code is given; with hasPlan true
        // it is dropped even if non-empty.
        if(!hasPlan && !TextUtils.isEmpty(workShopCode)){
            params["workshopcode"] = workShopCode
        }
        params["isaddsku"] = isRollAdd
        val body = RequestBodyWrapper(params)
        // Whether locationCode is empty decides the whole flow. Empty uses the product loading and
        // error callbacks and passes true to getProductInfo; non-empty uses the storage ones and
        // passes false. Example: locationCode "" with data returned gives getProductInfo(data,
        // true).
        if (TextUtils.isEmpty(locationCode)) {
            view?.getProductInfoLoading()
        } else {
            view?.checkStorageLoading()
        }
        HttpManager.post("/api/wms-inv-center/stocktake/getskuinfo", body).subscribe(object : Subscriber<ResBaseModel<ProductBaseInfo>>() {

            override fun onNext(response: ResBaseModel<ProductBaseInfo>?) {
                val data = response?.data
                if (data != null) {
                    if (TextUtils.isEmpty(locationCode)) {
                        view?.getProductInfo(data, true)
                    } else {
                        view?.getProductInfo(data, false)
                    }
                } else if (TextUtils.isEmpty(locationCode)) {
                    view?.getProductInfoError()
                } else {
                    view?.checkStorageError()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                if (TextUtils.isEmpty(locationCode)) {
                    view?.getProductInfoError()
                } else {
                    view?.checkStorageError()
                }
            }

            override fun onComplete() {
            }
        }, ProductBaseInfo::class.java, ResBaseModel::class.java)
    }

    /**
     * 确认数量
     */
    fun confirmSkuCount() {
        // mType must be set before start because onFinish reads it when the timer ends, not when
        // it starts, so the latest confirm call decides which completion callback runs.
        mType = TYPE_COUNT
        view?.confirmCountLoading()
        mTimeCount.start()
    }

    /**
     * 确认日期
     */
    fun confirmDate(date: String) {
        mType = TYPE_DATE
        view?.confirmDateLoading()
        // A date failing RegularUtil.isValidDate gets dynamic_date_invalid and the timer is not
        // started, so confirmDateComplete never follows.
        if (RegularUtil.isValidDate(date)) {
            checkDateMoreThanToday(date)
        } else {
            view?.confirmDateError(R.string.dynamic_date_invalid)
        }
    }

    private fun checkDateMoreThanToday(date: String) {
        // The pattern yyyyMMdd carries no time, so the parsed value is midnight at the start of
        // that day in the default time zone.
        val sdf = SimpleDateFormat("yyyyMMdd")
        val dateMillis = sdf.parse(date).time
        //今天13位
        val today = System.currentTimeMillis()
        // Today's date parses to midnight, which is not after now, so it passes; tomorrow's
        // midnight is after now and is rejected with dynamic_date_more_than_now.
        if (dateMillis > today) {
            view?.confirmDateError(R.string.dynamic_date_more_than_now)
        } else {
            mTimeCount.start()
        }
    }

    /**
     * 滚动中提交商品
     */
    fun rollAddProduct(stockTakeId: String, locationCode: String, qty: String, skuCode: String,areaMessage:String) {
        // skuCode is sent under skucodeorbar; locationcode, areamessage and productdate are added
        // only when non-empty.
        val params = ArrayMap<String, Any?>()
        params["skucodeorbar"] = skuCode
        if (!TextUtils.isEmpty(locationCode)) {
            params["locationcode"] = locationCode
        }
        params["qty"] = qty
        params["stocktakeid"] = stockTakeId
        if(!TextUtils.isEmpty(areaMessage)){
            params["areamessage"] = areaMessage
        }
        // The production date comes from the view, not from a parameter, so it reflects whatever
        // the view holds at submit time.
        if (!TextUtils.isEmpty(view?.getDate())) {
            params["productdate"] = view?.getDate()
        }
        val body = RequestBodyWrapper(params)
        view?.submitLoading()
        HttpManager.post("/api/wms-inv-center/stocktakedetail/firststocktakeaddsku", body).subscribe(object : Subscriber<String>() {
            override fun onNext(response: String?) {
                // A delivered response is not enough: the body is parsed into ResBaseModel and
                // only a code equal to StatusCode.ERRORCODE_OK counts as success, while a null
                // model is an error.
                val baseModel = HttpResponseParser.toJsonDataModel(response, ResBaseModel::class.java)
                if (baseModel == null || baseModel.code != StatusCode.ERRORCODE_OK) {
                    view?.submitError()
                } else {
                    view?.submitSuccess()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.submitError()
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 提交商品
     */
    fun submitAddProduct(request: AddProductReq) {
        // The whole AddProductReq is wrapped as the body; unlike rollAddProduct, no fields are
        // filtered out here.
        val body = RequestBodyWrapper(request)
        view?.submitLoading()
        HttpManager.post("/api/wms-inv-center/stocktakedetail/addsku", body).subscribe(object : Subscriber<String>() {
            override fun onNext(t: String?) {
                // Same success rule as rollAddProduct: only ERRORCODE_OK in the parsed body leads
                // to submitSuccess.
                val baseModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                if (baseModel == null || baseModel.code != StatusCode.ERRORCODE_OK) {
                    view?.submitError()
                } else {
                    view?.submitSuccess()
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.submitError()
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * Cancelling removes a pending onFinish, so no confirmCountComplete or confirmDateComplete is
     * delivered after this call.
     */
    fun cancelTimerCount() {
        mTimeCount.cancel()
    }


    /**
     * Inner class so onFinish can read the presenter's mType and view. It is created with a 500 ms
     * duration, and that delay before onFinish is all it provides.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        //计时完毕时触发
        override fun onFinish() {
            // Only the two confirm methods set mType, so one of these branches always matches.
            when (mType) {
                TYPE_COUNT -> view?.confirmCountComplete()
                TYPE_DATE -> view?.confirmDateComplete()
            }
        }

        /**
         * Ticks are ignored; only the end of the countdown matters.
         */
        override fun onTick(millisUntilFinished: Long) {

        }
    }
}
