/*
 * Callbacks for a receive-order detail: the implementer supplies the order id, takes the loaded
 * detail, and gets update and delete outcomes tagged with the affected row position.
 */
package cn.dalvotix.store.reportreceive.view

import cn.dalvotix.store.reportreceive.bean.ReceiveOrderDetail
import cn.dalvotix.store.reportreceive.bean.UpdateQtyResponse

interface StoreReceiveDetailView {
    fun getOrderId(): String
    fun showLoading(show: Boolean)
    fun setData(data: ReceiveOrderDetail)

    fun updateSuccess(data: UpdateQtyResponse, position: Int)
    fun updateError(position: Int)
    fun deleteSuccess(position: Int)
}
