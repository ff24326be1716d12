/*
 * Contract for a batch detail screen: the presenter reads location, company, SKU and workshop keys
 * from it, hands back loaded batch details, and reports a produced-date change as success or
 * failure.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.view

import cn.dalvotix.inwarehouse.prewarehouse.stockquery.adapter.BatchDetailAdapter
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.BatchDetailModel
import cn.dalvotix.libbase.base.BaseBtnPermissionView

interface IBatchDetailView : BaseBtnPermissionView {

    fun getLocationId(): String?
    fun getCompanyId(): String?
    fun getSkuCode(): String?
    fun getWorkShopCode() : String
    fun setBatchDetailData(batchDetailModel: BatchDetailModel)

    fun showLoading(isShow: Boolean)

    /**
     * The adapter row holder and position come with the new date, so the result can be tied to the
     * row that started the change.
     */
    fun modifiBatchSuccess(
        holder: BatchDetailAdapter.BatchDetailViewHolder?,
        position: Int,
        newProducedDate: String?
    )

    fun modifiBatchFailed(message: String?)
}
