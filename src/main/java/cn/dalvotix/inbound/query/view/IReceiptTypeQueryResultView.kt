/*
 * Paged result screen contract: supplies the page index and query type, then receives one page of
 * receipts.
 */
package cn.dalvotix.inbound.query.view

import cn.dalvotix.inbound.query.bean.ReceiptBodyListBean

interface IReceiptTypeQueryResultView : IQueryBaseView {
    fun showData(receiptBodyListBean: ReceiptBodyListBean)

    fun getPageIndex(): Int

    fun getQueryType(): Int
}
