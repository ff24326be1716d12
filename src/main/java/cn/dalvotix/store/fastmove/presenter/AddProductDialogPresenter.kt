/*
 * Looks up the available stock for a scanned code at a location by posting to the available-total
 * endpoint, then reports the result to AddProductDialogView. The date argument decides which
 * feedback the view gets. An empty date drives the sku-loading and sku-error callbacks. A
 * non-empty date instead drives setDateState, with 2 before the call and 4 on failure. On success,
 * setSkuInfo receives the data together with the same date that was passed in.
 */
package cn.dalvotix.store.fastmove.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.config.CommonRequestParams
import cn.dalvotix.store.fastmove.model.SkuInfo
import cn.dalvotix.store.fastmove.ui.AddProductDialogView

class AddProductDialogPresenter<T> : BasePresenter<AddProductDialogView>() {

    /**
     * Sent unchanged as the move-type parameter on every lookup.
     */
    private val MOVE_TYPE_PRODUCT_SHOP = 3

    /**
     * 根据上下架码搜素商品
     */
    fun getSkuInfo(code: String, location: String, workShopCode: String, date: String) {
        val map = ArrayMap<String?, Any?>()
        map[CommonRequestParams.PARAM_SKU_CODE_OR_BARCODE] = code
        map[CommonRequestParams.PARAM_LOCATION_ID] = location
        map[CommonRequestParams.PARAM_MOVE_TYPE] = MOVE_TYPE_PRODUCT_SHOP
        // Product date and workshop code are added only when non-empty, so a call with both empty
        // sends just the code, the location and the move type.
        if (!TextUtils.isEmpty(date)) {
            map["productdate"] = date
        }
        if (!TextUtils.isEmpty(workShopCode)) {
            map["workshopcode"] = workShopCode
        }
        val body = RequestBodyWrapper(map)
        // The branch on date here must match the branches in onError and onNext, so that the view
        // leaves the same loading state it entered.
        if (TextUtils.isEmpty(date)) {
            getView()?.getSkuInfoLoading()
        } else {
            getView()?.setDateState(2)
        }
        HttpManager.post("/api/wms-inv-center/move/skumove/pdafstmoveskuavailabletotal", body)
            .subscribe(object : Subscriber<ResBaseModel<SkuInfo?>?>() {
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    if (TextUtils.isEmpty(date)) {
                        getView()?.getSkuInfoError()
                    } else {
                        getView()?.setDateState(4)
                    }

                }

                override fun onComplete() {}
                override fun onNext(t: ResBaseModel<SkuInfo?>?) {
                    // A reply with null data is shown the same way as an error.
                    if (t?.data != null) {
                        getView()?.setSkuInfo(t.data!!, date)
                    } else if (TextUtils.isEmpty(date)) {
                        getView()?.getSkuInfoError()
                    } else {
                        getView()?.setDateState(4)
                    }
                }
            }, SkuInfo::class.java, ResBaseModel::class.java)
    }
}
