/*
 * Callbacks for a check screen: loading toggles plus a success result that may be null.
 */
package cn.dalvotix.inbound.containerreceipt.view

import cn.dalvotix.inbound.containerreceipt.response.CollectPeriodResponse

interface CollectionPeriodView {
    fun showLoading()

    fun closeLoading()

    fun onCheckSuccessful(result: CollectPeriodResponse?)
}
