/*
 * Extends the shared query view with two receipt-check outcomes, new-goods detection and board-box
 * verification, each passing on a list of id strings; the box result may be null.
 */
package cn.dalvotix.inbound.containerreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.query.view.IQueryBaseView

import java.util.ArrayList

interface IReceiptCheckView : IQueryBaseView {
    /**
     * 是否有新商品
     *
     */
    fun onCheckNewGoods(hasNew: Boolean, receiptId: String, ids: ArrayList<String>)

    /**
     * 板箱校验
     *
     */
    fun onCheckBoxGenerate(scanBoardResponse: ScanBoardResponse?, ids: ArrayList<String>)
}
