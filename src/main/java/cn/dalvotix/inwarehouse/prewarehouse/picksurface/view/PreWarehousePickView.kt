/*
 * Defines the contract a pre-warehouse pick screen fulfils. A caller reports the loading, error
 * and success states of SKU validation, surface validation and surface updates, and pushes
 * company, SKU and surface data into the view. Several callbacks carry an int type so one screen
 * can tell requests of the same kind apart.
 */
package cn.dalvotix.inwarehouse.prewarehouse.picksurface.view

import android.content.Context

import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.wms_native.basebean.CompanyModel
import cn.dalvotix.wms_native.basebean.SkuModel
import cn.dalvotix.wms_native.basebean.SurfaceDetailModel

import java.util.ArrayList

interface PreWarehousePickView : BaseBottomSheetView {

    companion object {

        /**
         * Three distinct request-kind codes for validate, get and update.
         */
        const val TYPE_VALID = 0x1001
        const val TYPE_GET = 0x1002
        const val TYPE_UPDATE = 0x1003
    }

    val context: Context

    fun getBaseBottomSheetView(): BaseBottomSheetView

    fun showLoading(show: Boolean)

    fun setCompanyList(list: ArrayList<CompanyModel>?)

    /**
     * Returns a non-null list, while setCompanyList accepts null.
     */
    fun getCompanyList(): ArrayList<CompanyModel>

    fun setSkuInfo(skuInfo: SkuModel)

    fun setSurfaceInfo(data: SurfaceDetailModel, type: Int)

    fun updateSurfaceLoading()

    fun updateSurfaceError()

    fun updateSurfaceSuccess(type: Int)

    fun validSkuLoading()

    fun validSkuError()

    fun validSurfaceLoading(type: Int)

    fun validSurfaceError(type: Int)

    /**
     * The flag reports whether the validated surface is already in use.
     */
    fun validSurfaceSuccess(sfcUsing: Boolean)
}
