/*
 * View contract for a receipt order list: a single boolean toggles loading, and the new-goods and
 * box-generation results arrive together with the receipt or order ids they concern.
 */
package cn.dalvotix.inbound.query.view

import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.query.bean.ReceiptBodyListBean

interface ReceiptTypeShopView {
    fun setReceiptOrderList(data: ReceiptBodyListBean,isSearch:Boolean)
    fun onCheckNewGoods(hasNew:Boolean,receiptIds: ArrayList<String>)
    fun showLoading(show:Boolean)
    fun showError()
    /**
     * The response is nullable, so the ids may arrive without a board result.
     */
    fun onCheckBoxGenerate(scanBoardResponse: ScanBoardResponse?,orderIds: ArrayList<String>)
}
