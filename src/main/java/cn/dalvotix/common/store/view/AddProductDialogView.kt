/*
 * Declares what a view of the add-product flow is told: location lists and checks, SKU lookup
 * progress and result, receive and activity type lists, and the outcome of confirming.
 */
package cn.dalvotix.common.store.view

import cn.dalvotix.common.store.bean.ActivityTypeItem
import cn.dalvotix.common.store.bean.LocationModel
import cn.dalvotix.common.store.bean.ReceiveTypeItem
import cn.dalvotix.common.store.bean.SkuInfo
import cn.dalvotix.common.store.bean.StoreFastMoveLocation

import java.util.ArrayList

/**
 * Callbacks for the add-product dialog. Lists passed in may be null.
 */
interface AddProductDialogView {
    fun setLocationList(locations: ArrayList<LocationModel>?)

    fun checkLocationSuccess(data: StoreFastMoveLocation, type: Int, isFrom: Boolean)

    fun checkLocationError(type: Int)

    fun getSkuInfoLoading()

    fun getSkuInfoError()

    fun setSkuInfo(info: SkuInfo)

    fun setReceiveTypeList(list: ArrayList<ReceiveTypeItem>?)

    fun setActivityTypeList(list: ArrayList<ActivityTypeItem>?)

    /**
     * These two methods have the same signatures as DialogConfirmView, but this interface does not
     * extend it.
     */
    fun confirmSuccess()

    fun confirmLoading(loading: Boolean)

}
