/*
 * Receives a loaded receipt-type list, alongside the shared loading and error callbacks.
 */
package cn.dalvotix.inbound.query.view

import cn.dalvotix.inbound.query.bean.ReceiptTypeBodeyListBean

interface IReceiptTypeQueryView : IQueryBaseView  {
    fun showData(receiptTypeBodeyListBean: ReceiptTypeBodeyListBean)
}
